package lib.dialog.base.core

import android.app.Activity
import android.app.AlertDialog

/**
 * The app's confirmation dialog: the positive button runs onConfirm, "取消" only closes it.
 */
fun showConfirm(activity: Activity, title: String, message: String, ok: String, onConfirm: () -> Unit) {
    AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(ok) { _, _ -> onConfirm() }
        .setNegativeButton("取消", null)
        .show()
}
