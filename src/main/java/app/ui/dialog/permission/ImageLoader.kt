package app.ui.dialog.permission

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity

/**
 * Shown when a permission was denied; confirm leads to the app's system settings.
 */
class ImageLoader(private val activity: FragmentActivity, val requestCode: Int) {
    private var listener: ConfirmDialog? = null

    interface ConfirmDialog {
        fun onConfirm()
    }

    fun setListener(listener: ConfirmDialog) {
        this.listener = listener
    }

    fun show() {
        AlertDialog.Builder(activity)
            .setTitle("权限被拒绝")
            .setMessage("缺少所需权限，该功能无法使用。您可以前往系统设置中手动开启。")
            .setPositiveButton("去设置") { _, _ -> listener?.onConfirm() }
            .setNegativeButton("取消", null)
            .show()
    }
}
