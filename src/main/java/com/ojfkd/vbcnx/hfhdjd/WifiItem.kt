package com.ojfkd.vbcnx.hfhdjd

/**
 * A scanned Wi-Fi network: its name and signal level in dBm.
 */
data class WifiItem(val wifiName: String, val level: Int)
