package app.ui.dialog.permission

import androidx.fragment.app.FragmentActivity
import lib.dialog.base.core.showConfirm

/**
 * Shown when a permission was denied; confirm leads to the app's system settings.
 */
class PermissionDeniedDialog(private val activity: FragmentActivity, val requestCode: Int) {
    private var listener: OnConfirmListener? = null

    interface OnConfirmListener {
        fun onConfirm()
    }

    fun setListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    fun show() {
        showConfirm(
            activity,
            "权限被拒绝",
            "缺少所需权限，该功能无法使用。您可以前往系统设置中手动开启。",
            "去设置"
        ) { listener?.onConfirm() }
    }
}
