/*
 * Reports whether the active network is connected; through the == true check, a null
 * activeNetworkInfo counts as not connected.
 */
package wifitool.util.common.tools

import android.content.Context
import android.net.ConnectivityManager
import com.kudlos.fhjs.bcndd.PLSPFIRM

object NetworkUtils {
    @Suppress("DEPRECATION")
    fun isConnected(): Boolean {
        val manager = PLSPFIRM.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
