package com.evlaren.vbnfh.uikld.manks

import android.view.View

import base.util.ext.activity.loadInterstitialAd

internal class ScanHintClickListener(private val callback: WifiScanCallback) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The action runs only inside the loadInterstitialAd callback.
        loadInterstitialAd(callback.owner.requireActivity()) {
            PLSPFIVL.onXhClickedWithoutWifi(callback.owner)
        }
    }
}
