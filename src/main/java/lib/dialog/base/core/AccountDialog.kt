/*
 * Wraps showConfirm for account deletion and picks the title, message and button text by mode; any
 * mode other than 0 gets the final texts.
 */
package lib.dialog.base.core

import android.app.Activity

/**
 * Account deletion: mode 0 is the first confirmation, mode 1 the final one.
 */
class AccountDialog(private val activity: Activity, private val mode: Int) {
    private var listener: OnConfirmListener? = null

    interface OnConfirmListener {
        fun onConfirm()
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    fun show() {
        // The listener is read on click, so one set after show() still runs.
        showConfirm(
            activity,
            if (mode == 0) "注销账号" else "确认注销",
            if (mode == 0) "注销账号后，您在本应用中的数据将被清除，是否继续？" else "注销后将无法恢复，确定要注销吗？",
            if (mode == 0) "继续" else "确定注销"
        ) { listener?.onConfirm() }
    }
}
