/*
 * Shows a splash screen that stores agreement page URLs and lets the user through only after
 * agreement. onInit first stores the URLs, either as fixed values for one channel or by fetching
 * them in the background for any other channel. If agreement is already recorded, it starts a
 * three-second countdown. Otherwise a dialog asks: agreeing records consent, calls initSdk and
 * starts the countdown, while refusing closes the screen. When the countdown ends, the posted
 * runnable hands pageIndex to startMainActivity, and onDestroy clears both handlers so that no
 * jump fires after the screen is gone.
 */
package com.app.client.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import com.evlaren.vbnfh.uikld.PLSPFIRN
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.kudlos.fhjs.bcndd.PLSPFIRM
import com.ys.wifi.kudflow.R
import common.storage.core.core.AgreementState
import common.util.core.core.AgreementUrls
import common.util.core.core.AppInfo
import common.widget.core.core.util.AgreementDialog
import common.widget.core.core.util.core.AgreementCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.network.base.core.ApiClient

class SplashActivity : BaseActivity() {
    private val delayHandler = Handler()
    /**
     * The runnable reads pageIndex when it runs, not when it is posted, so it forwards the value
     * that startCountdown set just before posting.
     */
    private val jumpRunnable = object : Runnable {
        override fun run() {
            startMainActivity(pageIndex)
        }
    }
    private val mainHandler = Handler(Looper.getMainLooper())
    var pageIndex = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun onStartup() {}

    @SuppressLint("MissingSuperCall")
    public override fun onDestroy() {
        super.onDestroy()
        // Removing with a null token drops every pending callback and message, including
        // jumpRunnable, so startMainActivity cannot run after destruction.
        mainHandler.removeCallbacksAndMessages(null)
        delayHandler.removeCallbacksAndMessages(null)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is swallowed while the splash screen is shown.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onInit(savedInstanceState: Bundle?) {
        loadAgreements()
        // Users who agreed earlier skip the dialog, and initSdk is not called on this path.
        if (AgreementState.shared.isAgreed()) {
            startCountdown()
        } else {
            AgreementDialog.dialog.show(this, object : AgreementCallback {
                override fun onAgree() {
                    AgreementState.shared.setAgreed(true)
                    PLSPFIRM.instance.initSdk()
                    startCountdown()
                }

                override fun onRefuse() {
                    finish()
                }
            })
        }
    }

    fun loadAgreements() {
        // The "baidu" channel uses fixed agreement pages; other channels fetch them from the server.
        if (AppInfo.getChannel(this) == "baidu") {
            AgreementUrls.saveUrl(
                "privacy_agreement",
                "https://policy.example/protocol-config/app/d0b238e1e7984163a8bd931026b3e2d4.html"
            )
            AgreementUrls.saveUrl(
                "user_agreement",
                "https://policy.example/protocol-config/app/8eadec5de919418da3f484919b5eb404.html"
            )
            AgreementUrls.saveUrl(
                "sdk_list_agreement",
                "https://policy.example/protocol-config/app/422d7ea39afe448898c771c2d5652ef5.html"
            )
            AgreementUrls.saveUrl(
                "detailed_list_agreement",
                "https://policy.example/protocol-config/app/30e43258fc7541edb9b37721a28d9364.html"
            )
        } else {
            // This scope is not tied to the activity's lifecycle and nothing waits for it, so the
            // countdown starts whether or not the request has finished.
            val scope = CoroutineScope(Dispatchers.Main)
            scope.launch {
                try {
                    val service = ApiClient(1).getApiService()
                    val response = service.fetchAgreements()
                    // URLs are saved only when the code is 200 and the data is non-null. Any
                    // exception, such as a network failure, is caught and ignored, so earlier
                    // saved URLs stay as they were.
                    if (response.code == 200 && response.data != null) {
                        for (data in response.data) {
                            // Protocol types 1, 2, 7 and 8 map to the four agreement keys, and
                            // other types are skipped. Every matching entry calls saveUrl again
                            // for its key.
                            if (data?.protocolType == 1) {
                                AgreementUrls.saveUrl(
                                    "privacy_agreement",
                                    data.protocolUrl
                                )
                            }
                            if (data?.protocolType == 2) {
                                AgreementUrls.saveUrl("user_agreement", data.protocolUrl)
                            }
                            if (data?.protocolType == 7) {
                                AgreementUrls.saveUrl(
                                    "sdk_list_agreement",
                                    data.protocolUrl
                                )
                            }
                            if (data?.protocolType == 8) {
                                AgreementUrls.saveUrl(
                                    "detailed_list_agreement",
                                    data.protocolUrl
                                )
                            }
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }

    fun startMainActivity(index: Int) {
        val intent = Intent(this, PLSPFIRN::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", index)
        intent.putExtra("fromTag", 1)
        // If PLSPFIRN is already in the task, the activities above it are cleared rather than a
        // second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // Finishing here keeps the splash screen out of the back stack.
        finish()
    }

    fun startCountdown() {
        // A missing "index" extra gives 0. For example, a launch with index 2 leads to
        // startMainActivity(2) after 3000 ms.
        pageIndex = intent.getIntExtra("index", 0)
        delayHandler.postDelayed(jumpRunnable, 3000L)
    }
}
