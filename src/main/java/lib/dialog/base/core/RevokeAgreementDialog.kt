/*
 * Confirms revoking the agreement through showConfirm; the positive button calls the listener as
 * it is at click time, and with none set it only closes.
 */
package lib.dialog.base.core

import android.app.Activity

class RevokeAgreementDialog(private val activity: Activity) {
    private var listener: OnConfirmListener? = null

    interface OnConfirmListener {
        fun onConfirm()
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    fun show() {
        showConfirm(
            activity,
            "撤销协议",
            "撤销后应用将退出，再次使用需重新同意《用户协议》和《隐私政策》，确定撤销吗？",
            "确定撤销"
        ) { listener?.onConfirm() }
    }
}
