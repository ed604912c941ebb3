package com.evlaren.vbnfh.uikld.manks

import android.view.View

import app.ad.loader.loadGGIn

internal class ScanHintClickListener(private val callback: WifiScanCallback) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The action runs only inside the loadGGIn callback.
        callback.owner.requireActivity().loadGGIn {
            WifiFragment.onXhClickedWithoutWifi(callback.owner)
        }
    }
}
