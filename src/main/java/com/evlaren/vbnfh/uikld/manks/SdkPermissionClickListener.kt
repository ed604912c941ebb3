package com.evlaren.vbnfh.uikld.manks

import android.os.Build
import android.view.View

import base.util.ext.activity.checkPermissions
import base.util.ext.activity.loadInterstitialAd
import base.util.ext.activity.locationPermissions

import com.evlaren.vbnfh.uikld.autcom.PLSPFISA

import navigation.support.activity.internals.ActivityLauncher

internal class SdkPermissionClickListener(private val owner: PLSPFIVL) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Android 11 and later go through the fragment's own request flow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            owner.requestPermissionForAndroidR {
                loadInterstitialAd(owner.requireActivity()) {
                    // Both branches launch PLSPFISA the same way, and only from inside the
                    // permission and ad callbacks.
                    ActivityLauncher.startActivity(
                        owner.requireActivity(),
                        PLSPFISA::class.java,
                        emptyArray<Pair<String, Any?>>()
                    )
                }
            }
        } else {
            // Below Android 11, the location permissions are requested directly with request code
            // 1.
            checkPermissions(owner.requireActivity(), 1, *locationPermissions) {
                loadInterstitialAd(owner.requireActivity()) {
                    ActivityLauncher.startActivity(
                        owner.requireActivity(),
                        PLSPFISA::class.java,
                        emptyArray<Pair<String, Any?>>()
                    )
                }
            }
        }
    }
}
