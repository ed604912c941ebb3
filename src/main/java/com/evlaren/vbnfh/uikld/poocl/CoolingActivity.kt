/*
 * Generates a random phone temperature, saves it in the shared TemperatureData singleton, and
 * shows it as a number, a progress ring and a tip sentence. initView loads a native ad into the
 * top container and fills the views. It also wires the back icon to close the screen and the
 * cooling button to move on to CoolingDoneActivity. refreshTemperature repaints the stored value
 * without drawing a new one.
 */
package com.evlaren.vbnfh.uikld.poocl

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.ys.wifi.kudflow.R
import java.util.Random
import app.device.cooling.data.TemperatureData
import app.ad.loader.click
import app.ad.loader.loadGGIn
import app.ad.loader.loadGGNative

class CoolingActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_cooling

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadGGNative(findViewById<LinearLayout>(R.id.rl_top))
        // set temp


        updateTemperature()

        findViewById<ImageView>(R.id.iv_com_back).click {
            finish()
        }

        findViewById<TextView>(R.id.tv_to_cooling).click {
            // CoolingDoneActivity opens and this screen finishes only when loadGGIn invokes its
            // callback.
            loadGGIn {
                startActivity(Intent(this@CoolingActivity, CoolingDoneActivity::class.java))
                finish()
            }
        }

        // This repaints the value updateTemperature just stored, so the views end up with the same
        // numbers.
        refreshTemperature()
    }

    fun updateTemperature() {
        // nextInt(15) returns 0 to 14, so the temperature is a whole number from 25 to 39; for
        // example, 7 gives 32.0.
        TemperatureData.getInstance().temp = (25 + Random().nextInt(15)).toDouble()
        findViewById<TextView>(R.id.tv_temp_one).text =
            TemperatureData.getInstance().temp.toInt().toString()


        // Doubling maps 25 to 39 onto 50 to 78 on the ring, so 32 gives 64.
        findViewById<CircleProgressView>(R.id.circle_progress)
            .setProgress(TemperatureData.getInstance().temp.toFloat() * 2, true)

        findViewById<TextView>(R.id.tv_tem_tip).text =
            "当前手机温度" + TemperatureData.getInstance().temp.toInt() + "°，降温可缓解手机发热"
    }


    fun refreshTemperature() {
        findViewById<TextView>(R.id.tv_temp_one).text =
            TemperatureData.getInstance().temp.toInt().toString()


        findViewById<CircleProgressView>(R.id.circle_progress)
            .setProgress(TemperatureData.getInstance().temp.toFloat() * 2, true)

        findViewById<TextView>(R.id.tv_tem_tip).text =
            "当前手机温度" + TemperatureData.getInstance().temp.toInt() + "°，降温可缓解手机发热"
    }

}
