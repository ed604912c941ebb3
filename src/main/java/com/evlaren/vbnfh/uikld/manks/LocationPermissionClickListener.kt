/*
 * Handles a tap on the location prompt through two nested callbacks: checkPermisssion with the
 * location permissions, then loadGGIn. Only then does it update the owning fragment.
 */
package com.evlaren.vbnfh.uikld.manks

import android.view.View

import app.ad.loader.checkPermisssion
import app.ad.loader.loadGGIn
import app.ad.loader.locationPermissions

internal class LocationPermissionClickListener(private val callback: WifiScanCallback) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        callback.owner.requireActivity().checkPermisssion(3, locationPermissions) {
            callback.owner.requireActivity().loadGGIn {
                // This runs only after both callbacks have fired, and the location state is set
                // before the fragment is told.
                callback.owner.updateLocationState(true)
                WifiFragment.onLocationGranted(callback.owner)
            }
        }
    }
}
