/*
 * Shows only the shared settings title bar layout with a fixed title; its back arrow finishes the
 * activity.
 */
package com.app.main.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.ys.wifi.kudflow.R

class FeedbackActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.setting_title_bar

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }
}
