package lib.dialog.base.core

import android.app.Activity
import android.app.AlertDialog

class RevokeAgreementDialog(private val activity: Activity) {
    private var listener: OnConfirmListener? = null

    interface OnConfirmListener {
        fun onConfirm()
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    fun show() {
        AlertDialog.Builder(activity)
            .setTitle("撤销协议")
            .setMessage("撤销后应用将退出，再次使用需重新同意《用户协议》和《隐私政策》，确定撤销吗？")
            .setPositiveButton("确定撤销") { _, _ -> listener?.onConfirm() }
            .setNegativeButton("取消", null)
            .show()
    }
}
