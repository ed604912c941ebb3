/*
 * Hands the first scanned network to WifiFragment.onXhClicked inside the loadGGIn callback.
 */
package com.evlaren.vbnfh.uikld.manks

import android.view.View

import app.ad.loader.loadGGIn

import com.ojfkd.vbcnx.hfhdjd.WifiItem

internal class WifiItemClickListener(
    private val callback: WifiScanCallback,
    private val wifiList: List<WifiItem>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        callback.owner.requireActivity().loadGGIn {
            // Index 0 exists because showWifiList only builds this listener for a non-empty list.
            WifiFragment.onXhClicked(callback.owner, wifiList[0])
        }
    }
}
