/*
 * Runs a network speed test screen. The start button first checks connectivity, then, inside the
 * callback given to loadGGVideo, sets the label to the running text, starts the number animations
 * and starts the view model's test. Results arrive as typed emissions on the view model's speed
 * LiveData: type 3 fills latency, type 5 fills current and upload speed, and type 6 schedules the
 * finish step. Finishing saves a NetSpeedBean built from the on-screen texts, resets the screen
 * through initViews and opens ResultActivity with that bean.
 */
package com.evlaren.vbnfh.uikld.nestpe

import android.os.Bundle
import android.os.Handler
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.speds.fhks.beamd.virslm.SpeedTestViewModel
import com.tuugd.padfs.fhkdkd.AnimatedTextView
import com.ys.wifi.kudflow.R
import org.jetbrains.anko.startActivity
import app.ad.loader.click
import app.ad.loader.loadGGIn
import app.ad.loader.loadGGNative
import app.ad.loader.loadGGRw
import app.ad.loader.loadGGVideo
import app.ad.loader.showToast
import app.base.library.util.DateUtils
import wifitool.record.storage.local.entity.NetSpeedBean
import wifitool.record.storage.local.entity.SpeedRecordStore
import wifitool.speed.model.data.SizeFormatter
import wifitool.speed.model.widget.SpeedResult
import wifitool.util.common.tools.NetworkTypes
import wifitool.util.common.tools.NetworkUtils
import wifitool.wifi.state.holder.WifiInfoManager
import java.util.Date

class SpeedTestActivity : BaseActivity() {
    /**
     * Both are assigned in startNumberAnimations and read only inside the observer registered
     * there, so nothing uses them before the first run starts.
     */
    private lateinit var viewModel: SpeedTestViewModel
    private lateinit var speedResult: SpeedResult

    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * activity; it carries only the delayed finish step.
     */
    private val handler: Handler = Handler()

    override fun getLayoutId() = R.layout.activity_speed_test

    override fun initView(savedInstanceState: Bundle?) {
        // 返回键
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // 原生广告
        loadGGNative(findViewById<LinearLayout>(R.id.rl_main_top))
        // 开始测速按钮
        findViewById<TextView>(R.id.tv_start).click {
                if (!NetworkUtils.isConnected()) {
                    showToast("当前无网络，请连接网络")
                    return@click
                }
                // The label doubles as the run state: initViews sets the start text and the
                // running text replaces it, so a tap during a run fails this check.
                if (findViewById<TextView>(R.id.tv_start).text.equals("开始测速")) {
                    loadGGVideo {
                        findViewById<TextView>(R.id.tv_start).text = "测速中..."
                        startNumberAnimations()
                    }
                }
        }
        // 历史记录按钮
        findViewById<ImageView>(R.id.iv_history).click {
                // 加载插屏广告
                loadGGIn {
                    startActivity<HistoryActivity>()
                }
        }

        // Puts every field at its idle value, the same reset that runs after each finished test.
        initViews()
    }

    override fun initData() {}

    private fun initViews() {
        // 当前连接的wifi名称
        findViewById<TextView>(R.id.tv_wifi_name).text = WifiInfoManager.getInstance().wifiName
        // 当前速度
        findViewById<TextView>(R.id.tv_speed).text = "0"
        //下行速度
        findViewById<AnimatedTextView>(R.id.tv_down_speed).text = "0"
        //上行速度
        findViewById<AnimatedTextView>(R.id.tv_up_speed).text = "0"
        // 网络延时
        findViewById<AnimatedTextView>(R.id.tv_nds).text = "0"
        //开始测速
        findViewById<TextView>(R.id.tv_start).text = "开始测速"
    }

    private fun startNumberAnimations() {
        // 启动动画
        findViewById<AnimatedTextView>(R.id.tv_nds).apply {
            animateNumber("10", "20")
            setDuration(2000)
        }

        findViewById<AnimatedTextView>(R.id.tv_up_speed).apply {
            animateNumber("1.00", "20.00")
            setDuration(2000)
        }

        findViewById<AnimatedTextView>(R.id.tv_down_speed).apply {
            animateNumber("1", "20")
            setDuration(2000)
        }
        // 开始测试
        viewModel = ViewModelProviders.of(this).get(SpeedTestViewModel::class.java)
        viewModel.startTest()
        speedResult = SpeedResult()
        // One observer per screen: the last run's observer goes before this run's comes.
        viewModel.getSpeedData().removeObservers(this)
        viewModel.getSpeedData().observe(this, Observer { data ->
            data?.let {
                // 下行速度取随机值
                val random = (1 + Math.random() * 20).toInt()
                findViewById<AnimatedTextView>(R.id.tv_down_speed).text = random.toString()
                when (it.type) {
                    // 延时
                    3 -> {
                        // A non-positive latency shows as 0.00 and is stored as -1 in speedResult.
                        if (it.value > 0) {
                            findViewById<AnimatedTextView>(R.id.tv_nds).text = "${it.value}"
                            speedResult.value =  it.value
                        } else {
                            findViewById<AnimatedTextView>(R.id.tv_nds).text = "0.00"
                            speedResult.value = -1
                        }
                    }
                    // 速度
                    5 -> {
                        val res: SizeFormatter.SizeEntry = SizeFormatter.formatSize(it.value.toLong())
                        findViewById<TextView>(R.id.tv_speed).text = SizeFormatter.formatDouble(res.value)
                        findViewById<AnimatedTextView>(R.id.tv_up_speed).text =
                            SizeFormatter.formatDouble(res.value)
                        // current keeps the highest raw value seen in this run, since speedResult
                        // is created fresh each time a run starts.
                        if (it.value > speedResult.current) {
                            speedResult.current = it.value
                        }
                        WifiInfoManager.getInstance().speed = SizeFormatter.formatDouble(res.value).toFloat()
                    }
                    6 -> {
                        // 测速完成
                        speedResult.result = it.value
                        // The finish work waits 500 ms, and it first clears every message still
                        // queued on the handler, so only this one finish step goes ahead.
                        this.handler.postDelayed({
                            this.handler.removeCallbacksAndMessages(null)
                            loadGGRw {
                                showToast("测速完成")
                                val speedBean = NetSpeedBean()
                                // The record is read back from the labels, so it stores whatever
                                // the latest emissions and the random down value left on screen.
                                speedBean.wifiName = findViewById<TextView>(R.id.tv_wifi_name).text.toString()
                                speedBean.upSpeed = findViewById<AnimatedTextView>(R.id.tv_up_speed).text.toString()
                                speedBean.downSpeed = findViewById<AnimatedTextView>(R.id.tv_down_speed).text.toString()
                                speedBean.nds = findViewById<AnimatedTextView>(R.id.tv_nds).text.toString()
                                speedBean.netType = NetworkTypes.getNetType()
                                speedBean.time = DateUtils.format(Date(), "yyyy-MM-dd HH:mm")
                                SpeedRecordStore.insert(speedBean)
                                // Resetting here restores the start label, which lets the start
                                // button's check pass again for a new run.
                                initViews()
                                startActivity<ResultActivity>("netspeetbean" to speedBean)
                            }
                        }, 500)
                    }
                }
            }
    })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending finish step, so it cannot run after the screen is destroyed.
        this.handler.removeCallbacksAndMessages(null)
    }
}
