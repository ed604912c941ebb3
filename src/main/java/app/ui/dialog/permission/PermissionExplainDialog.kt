package app.ui.dialog.permission

import androidx.fragment.app.FragmentActivity
import lib.dialog.base.core.showConfirm

/**
 * The explanation shown before the system permission request; confirm goes on to the request.
 */
class PermissionExplainDialog(private val activity: FragmentActivity, val requestCode: Int) {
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
            "权限申请",
            "该功能需要您授予相关权限（如位置权限，用于获取附近的WiFi信息），是否继续？",
            "去授权"
        ) { listener?.onConfirm() }
    }
}
