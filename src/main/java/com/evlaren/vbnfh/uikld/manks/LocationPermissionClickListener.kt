package com.evlaren.vbnfh.uikld.manks

import android.view.View

import base.util.ext.activity.checkPermissions
import base.util.ext.activity.loadInterstitialAd
import base.util.ext.activity.locationPermissions

internal class LocationPermissionClickListener(private val callback: WifiScanCallback) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Request code 3 keeps this apart from code 1 in SdkPermissionClickListener; the state
        // turns true only after both callbacks.
        checkPermissions(callback.owner.requireActivity(), 3, *locationPermissions) {
            loadInterstitialAd(callback.owner.requireActivity()) {
                callback.owner.updateLocationState(true)
                PLSPFIVL.onLocationGranted(callback.owner)
            }
        }
    }
}
