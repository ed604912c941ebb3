/*
 * Builds the settings screen by wiring each row to a click handler that opens a page, checks for
 * an update, or starts one of two exit flows. Most rows pass their action through loadGGIn first.
 * Account removal takes two dialogs: the delete dialog confirms into logoff(), whose confirm posts
 * exitRunnable on the shared handler after 3000 ms, as the revoke dialog's confirm also does. The
 * update check fetches one remote config entry and shows an UpdateDialog or a toast.
 */
package com.app.main.ui.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.ad.loader.click
import app.ad.loader.loadGGIn
import app.ad.loader.showToast
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.data.model.bean.ConfigRequest
import com.data.model.bean.VersionInfo
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.ys.wifi.kudflow.R
import common.storage.core.core.AgreementState
import common.util.core.core.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.config.base.core.SwitchConfig
import lib.dialog.base.core.AccountDialog
import lib.dialog.base.core.RevokeAgreementDialog
import lib.dialog.base.core.UpdateDialog
import lib.network.base.core.ApiClient
import lib.util.base.core.AppManager
import lib.util.base.core.AppVersionUtil
import lib.util.base.core.StatusBarUtil
import lib.util.base.core.VersionUtil
import lib.web.base.core.WebActivity
import org.jetbrains.anko.startActivity

class SettingActivity : BaseActivity() {
    /**
     * Dialogs are created on first click and kept, so each later click only replaces the confirm
     * listener and shows the same instance.
     */
    private var accountDeleteDialog: AccountDialog? = null
    private var cancelDialog: RevokeAgreementDialog? = null
    private var logoffDialog: AccountDialog? = null
    /**
     * Main-looper handler shared by both exit flows, so exitRunnable always runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Clears pending callbacks and closes the app
    private val exitRunnable = Runnable {
        handler.removeCallbacksAndMessages(null)
        // The stored agreement flag is cleared before the app-wide exit is requested.
        AgreementState.shared.setAgreed(false)
        AppManager.getInstance().exitApp()
    }

    // Layout resource of the settings screen
    override fun getLayoutId(): Int = R.layout.activity_setting

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "setting")
        StatusBarUtil.setTitleBarPadding(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.setLightMode(this)
        findViewById<TextView>(R.id.tv_title).text = "设置"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // Each of these rows hands its action to loadGGIn as a lambda, so the navigation happens
        // only if loadGGIn invokes it.
        findViewById<RelativeLayout>(R.id.rl_ahout_mine).click {
            this@SettingActivity.loadGGIn { startActivity<AboutActivity>() }
        }
        findViewById<RelativeLayout>(R.id.rl_yjfk_mine).click {
            this@SettingActivity.loadGGIn { startActivity<FeedbackActivity>() }
        }
        findViewById<RelativeLayout>(R.id.rl_update).click {
            this@SettingActivity.loadGGIn { runCheckUpdate() }
        }
        findViewById<RelativeLayout>(R.id.rl_sdk).click {
            this@SettingActivity.loadGGIn {
                WebActivity.start(this@SettingActivity, "sdk_list_agreement", "第三方SDK列表")
            }
        }
        findViewById<RelativeLayout>(R.id.rl_detailed).click {
            this@SettingActivity.loadGGIn {
                WebActivity.start(this@SettingActivity, "detailed_list_agreement", "收集个人信息明示清单")
            }
        }
        // Unlike the rows above, the privacy policy and user agreement open directly, without
        // going through loadGGIn.
        findViewById<RelativeLayout>(R.id.rl_ys).click {
            WebActivity.start(this@SettingActivity, "privacy_agreement", "隐私政策")
        }
        findViewById<RelativeLayout>(R.id.rl_user).click {
            WebActivity.start(this@SettingActivity, "user_agreement", "用户协议")
        }
        // First step of account removal: confirming here does not exit, it calls logoff(), which
        // asks a second time.
        findViewById<RelativeLayout>(R.id.rl_delete).click {
            if (accountDeleteDialog == null) {
                accountDeleteDialog = AccountDialog(this@SettingActivity, 0)
            }
            accountDeleteDialog!!.setOnConfirmListener(object : AccountDialog.OnConfirmListener {
                override fun onConfirm() {
                    logoff()
                }
            })
            accountDeleteDialog!!.show()
        }
        findViewById<RelativeLayout>(R.id.rl_delete_user).click {
            if (cancelDialog == null) {
                cancelDialog = RevokeAgreementDialog(this@SettingActivity)
            }
            cancelDialog!!.setOnConfirmListener(object : RevokeAgreementDialog.OnConfirmListener {
                override fun onConfirm() {
                    Toast.makeText(this@SettingActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                    handler.postDelayed(exitRunnable, 3000)
                }
            })
            cancelDialog!!.show()
        }
        // The saved state is applied before the listener is attached, so filling in the box does
        // not write the same value back.
        findViewById<CheckBox>(R.id.cb_switch).isChecked = SwitchConfig.getInstance().isSwitchOn()
        findViewById<CheckBox>(R.id.cb_switch).setOnCheckedChangeListener(SwitchCheckListener)
    }

    /**
     * Called from the delete dialog's confirm; its own confirm starts the same delayed exit as
     * revoking the agreement.
     */
    fun logoff() {
        if (logoffDialog == null) {
            logoffDialog = AccountDialog(this, 1)
        }
        logoffDialog!!.setOnConfirmListener(object : AccountDialog.OnConfirmListener {
            override fun onConfirm() {
                Toast.makeText(this@SettingActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                handler.postDelayed(exitRunnable, 3000)
            }
        })
        logoffDialog!!.show()
    }

    private fun runCheckUpdate() {
        // Request for one remote config entry, keyed by the fixed app source, this build's channel
        // and the version config key.
        val request = ConfigRequest().apply {
//            소스
            appSource = "kdllzs"
//            채널명
            channelName = AppInfo.getChannel(this@SettingActivity)
//            버전키
            configKey = "version_message_info"
        }
        // Launched on the main dispatcher, so the dialog and toasts are shown from the UI thread
        // without switching context.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val response = ApiClient(1).getApiService().getConfig(request)
                // Only a 200 code with a body goes on; any other response falls through to the
                // toast at the end of the try.
                if (response.code == 200 && response.data != null) {
//                업데이트 정보
                    val data = response.data.configValue
                    if (data.isNullOrEmpty()) {
                        showToast("您已是最新版本")
                        return@launch
                    }

                    // configValue holds a JSON string; malformed JSON makes Gson throw, which
                    // lands in the catch.
                    val configValueBean = Gson().fromJson(response.data.configValue, VersionInfo::class.java)
                    // Example: status 1, a versionId and needUpdate true give the UpdateDialog;
                    // status 1 with no parsed bean or a null versionId returns with no toast; any
                    // other status shows the toast.
                    if (response.data.status == 1) {
                        configValueBean?.let {
                            val data = it.versionId
                            if (data != null) {
                                val localVersion = AppVersionUtil.getVersionName()
                                // The other fields are force-unwrapped, so a null one throws into
                                // the catch instead of showing the dialog.
                                if (VersionUtil.needUpdate(localVersion, it.versionId!!)) {
                                    val remoteVersion = it.versionId!!
                                    val versionBody = it.versionBody!!
                                    val downloadUrl = it.downloadUrl!!
                                    val mustUpdate = it.mustUpdate!!
                                    UpdateDialog(
                                        this@SettingActivity,
                                        remoteVersion,
                                        versionBody,
                                        downloadUrl,
                                        mustUpdate
                                    ).show()
                                    return@launch
                                }

                                showToast("您已是最新版本")
                                return@launch
                            }
                        }
                        return@launch
                    } else {
                        showToast("您已是最新版本")
                        return@launch
                    }
                }
                showToast("您已是最新版本")
            } catch (e: Exception) {
                // A thrown network or parsing error ends here with the same toast as the
                // up-to-date case.
                showToast("您已是最新版本")
            }
        }
    }
}
