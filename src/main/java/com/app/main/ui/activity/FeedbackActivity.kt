package com.app.main.ui.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.ad.loader.click
import app.ad.loader.showToast
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.ys.wifi.kudflow.R

class FeedbackActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_feedback

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_submit).click {
            if (findViewById<EditText>(R.id.et_feedback).text.isBlank()) {
                showToast("请输入反馈内容")
            } else {
                showToast("感谢您的反馈")
                finish()
            }
        }
    }
}
