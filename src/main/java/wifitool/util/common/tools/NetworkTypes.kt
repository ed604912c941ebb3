/*
 * Labels the active network for display from the deprecated activeNetworkInfo: 无网络, WiFi, 移动网络, or
 * the system's typeName for anything else.
 */
package wifitool.util.common.tools

import android.content.Context
import android.net.ConnectivityManager
import com.kudlos.fhjs.bcndd.PLSPFIRM

object NetworkTypes {
    /** The type of the active connection. */
    @Suppress("DEPRECATION")
    fun getNetType(): String {
        val manager = PLSPFIRM.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        return when {
            // Checked first, so a null info never reaches the type checks.
            info == null || !info.isConnected -> "无网络"
            info.type == ConnectivityManager.TYPE_WIFI -> "WiFi"
            info.type == ConnectivityManager.TYPE_MOBILE -> "移动网络"
            else -> info.typeName
        }
    }
}
