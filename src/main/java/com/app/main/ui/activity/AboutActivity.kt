/*
 * Fills the about screen with a fixed title, the application's label as the name and "当前版本：V" plus
 * the version name. The back arrow finishes the activity.
 */
package com.app.main.ui.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.ys.wifi.kudflow.R
import lib.util.base.core.AppVersionUtil

class AboutActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_about

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_app_name).text = applicationInfo.loadLabel(packageManager)
        findViewById<TextView>(R.id.tv_version).text = "当前版本：V" + AppVersionUtil.getVersionName()
    }
}
