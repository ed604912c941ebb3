/*
 * Shows the result of a cooling run, chosen by the integer "type" extra. Any nonzero type lowers
 * the shared temperature by 4 or 5 degrees and reports the drop. A zero or missing type hides the
 * tip and shows a warning icon with a message.
 */
package com.evlaren.vbnfh.uikld.poocl

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.ys.wifi.kudflow.R
import java.util.Random
import app.device.cooling.data.TemperatureData
import app.ad.loader.loadGGNative

class CoolingResultActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_cooling_result

    override fun initData() {

    }


    override fun initView(savedInstanceState: Bundle?) {
        loadGGNative(findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        if (intent.getIntExtra("type", 0) != 0) {
            // nextInt(2) is 0 or 1, so the drop is 4 or 5; a stored 32 becomes 28 or 27, and each
            // repeated visit lowers it again.
            var temp = 4 + Random().nextInt(2)
            TemperatureData.getInstance().temp = TemperatureData.getInstance().temp - temp

            findViewById<TextView>(R.id.tv_tem).setText("成功降温${temp}°C")
        }

        // getIntExtra falls back to 0, so an intent without "type" takes this branch.
        if (intent.getIntExtra("type", 0) == 0) {
            findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tem).setText("无可优化项目，稍后再来吧～")
            findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.ic_warn)

        }
    }
}
