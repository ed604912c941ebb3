/*
 * Shows an agreement page: start() puts a key and a title into the intent, and initView shows the
 * title, closes the screen from the back icon and loads the URL saved in AgreementUrls under that
 * key.
 */
package lib.web.base.core

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.ys.wifi.kudflow.R
import common.util.core.core.AgreementUrls

/**
 * An agreement page: the title, and the URL saved under the AgreementUrls key.
 */
class WebActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val webView = findViewById<WebView>(R.id.web_view)
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside browser.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(AgreementUrls.getUrl(intent.getStringExtra("key") ?: ""))
    }

    companion object {
        /**
         * The key must match one used with AgreementUrls.saveUrl.
         */
        fun start(activity: Activity, key: String, title: String) {
            val intent = Intent(activity, WebActivity::class.java)
            intent.putExtra("key", key)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }
    }
}
