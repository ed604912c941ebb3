package base.wifi.scan.callback

import com.ojfkd.vbcnx.hfhdjd.PLSPFIXX

interface OnWifiScanListener {
    fun showWifiList(wifiList: List<PLSPFIXX>?)

    fun showNoLocation()

    fun reportWifiError()

    fun onLoadingChanged(loading: Boolean)
}
