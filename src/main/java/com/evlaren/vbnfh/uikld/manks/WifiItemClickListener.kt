package com.evlaren.vbnfh.uikld.manks

import android.view.View

import app.ad.loader.loadGGIn

import com.ojfkd.vbcnx.hfhdjd.PLSPFIXX

internal class WifiItemClickListener(
    private val callback: WifiScanCallback,
    private val wifiList: List<PLSPFIXX>
) : View.OnClickListener {
    override fun onClick(view: View?) {
        callback.owner.requireActivity().loadGGIn {
            // Always uses the first network of the list captured at construction, not a later
            // scan.
            PLSPFIVL.onXhClicked(callback.owner, wifiList[0])
        }
    }
}
