package common.widget.core.core.util

import android.app.Activity
import android.app.AlertDialog
import common.widget.core.core.util.core.AgreementCallback

/**
 * The privacy-agreement dialog of the first launch: it can only be left by agreeing or refusing.
 */
class AgreementDialog {
    fun show(activity: Activity, callback: AgreementCallback) {
        AlertDialog.Builder(activity)
            .setTitle("用户协议和隐私政策")
            .setMessage("欢迎使用！请您在使用前仔细阅读《用户协议》和《隐私政策》。点击“同意”即表示您已阅读并同意上述协议，我们将严格保护您的个人信息。")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ -> callback.onAgree() }
            .setNegativeButton("不同意") { _, _ -> callback.onRefuse() }
            .show()
    }

    companion object {
        val dialog = AgreementDialog()
    }
}
