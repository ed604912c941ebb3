/*
 * Scan callbacks: a list that may be null, no location, an error, and the loading state.
 */
package base.wifi.scan.callback

import com.ojfkd.vbcnx.hfhdjd.WifiItem

interface OnWifiScanListener {
    fun showWifiList(wifiList: List<WifiItem>?)

    fun showNoLocation()

    fun reportWifiError()

    fun onLoadingChanged(loading: Boolean)
}
