/*
 * Fills six text views from the NetSpeedBean passed as the intent's serializable extra, with a
 * back button that finishes the screen.
 */
package com.evlaren.vbnfh.uikld.nestpe

import android.widget.ImageView
import android.widget.TextView
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.ys.wifi.kudflow.R
import wifitool.record.storage.local.entity.NetSpeedBean

/**
 * One speed test's record, passed under "netspeetbean".
 */
class ResultActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_speed_result

    /**
     * getSerializableExtra(String) is deprecated from API 33 in favour of the typed overload.
     */
    @Suppress("DEPRECATION")
    override fun initData() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The extra must be present and be a NetSpeedBean; the non-null cast throws otherwise.
        val bean = intent.getSerializableExtra("netspeetbean") as NetSpeedBean
        findViewById<TextView>(R.id.tv_result_wifi_name).text = bean.wifiName
        findViewById<TextView>(R.id.tv_result_down).text = "下载速度：${bean.downSpeed}"
        findViewById<TextView>(R.id.tv_result_up).text = "上传速度：${bean.upSpeed}"
        findViewById<TextView>(R.id.tv_result_nds).text = "网络延时：${bean.nds}"
        findViewById<TextView>(R.id.tv_result_net_type).text = "网络类型：${bean.netType}"
        findViewById<TextView>(R.id.tv_result_time).text = "测速时间：${bean.time}"
    }
}
