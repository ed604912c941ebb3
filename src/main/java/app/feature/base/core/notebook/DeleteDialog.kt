/*
 * Builds its AlertDialog once, in the constructor. Cancel only closes the dialog. Delete reads the
 * listener at tap time, so a listener set after show still applies; with none set, the tap only
 * closes.
 */
package app.feature.base.core.notebook

import android.app.Activity
import android.app.AlertDialog

/**
 * The delete confirmation: "删除" calls the listener set last.
 */
class DeleteDialog(activity: Activity) {

    interface OnDeleteListener {
        fun delete()
    }

    private var listener: OnDeleteListener? = null

    private val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setTitle("提示")
        .setMessage("确定要删除吗？")
        .setNegativeButton("取消", null)
        .setPositiveButton("删除") { _, _ -> listener?.delete() }
        .create()

    fun setOnDeleteListener(l: OnDeleteListener) {
        listener = l
    }

    fun show() {
        dialog.show()
    }
}
