/*
 * One shared instance reads the current Wi-Fi SSID afresh on each access and holds a speed value
 * that callers set.
 */
package wifitool.wifi.state.holder

import android.content.Context
import android.net.wifi.WifiManager
import com.kudlos.fhjs.bcndd.PLSPFIRM

/**
 * The connected Wi-Fi: its name from WifiManager and the last measured speed.
 */
class WifiInfoManager private constructor() {

    @Suppress("DEPRECATION")
    val wifiName: String
        get() {
            val manager = PLSPFIRM.instance.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            // Strips the quotes an SSID comes in, so "Home" becomes Home; a null info or SSID
            // gives an empty string.
            return manager.connectionInfo?.ssid?.removeSurrounding("\"") ?: ""
        }

    var speed: Float = 0f

    companion object {
        private val instance = WifiInfoManager()

        fun getInstance() = instance
    }
}
