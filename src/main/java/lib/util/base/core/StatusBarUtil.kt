package lib.util.base.core

import android.app.Activity
import android.graphics.Color
import android.view.View

/**
 * The app's one status-bar helper.
 */
object StatusBarUtil {
    /** Pads a title bar by the status bar's height, for screens drawn under the status bar. */
    fun setTitleBarPadding(activity: Activity, view: View) {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
        setImmersive(activity, true)
    }

    /** Dark status-bar icons, for light title bars. */
    fun setLightMode(activity: Activity) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Content drawn under a transparent status bar, or below it. */
    fun setImmersive(activity: Activity, immersive: Boolean) {
        val decor = activity.window.decorView
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decor.systemUiVisibility = if (immersive) decor.systemUiVisibility or flags else decor.systemUiVisibility and flags.inv()
        activity.window.statusBarColor = if (immersive) Color.TRANSPARENT else Color.BLACK
    }
}
