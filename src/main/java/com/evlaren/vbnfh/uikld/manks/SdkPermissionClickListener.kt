/*
 * Opens the PLSPFISA activity after a permission step that is chosen by SDK level. In either
 * branch, the launch waits for both the permission callback and the loadGGIn callback.
 */
package com.evlaren.vbnfh.uikld.manks

import android.os.Build
import android.view.View

import app.ad.loader.checkPermisssion
import app.ad.loader.loadGGIn
import app.ad.loader.locationPermissions

import com.evlaren.vbnfh.uikld.autcom.PLSPFISA

import org.jetbrains.anko.startActivity

internal class SdkPermissionClickListener(private val owner: WifiFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Android 11 and later go through the fragment's own request flow
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            owner.requestPermissionForAndroidR {
                owner.requireActivity().loadGGIn {
                    owner.requireActivity().startActivity<PLSPFISA>()
                }
            }
        } else {
            // Below API 30, request code 1 is passed here, whereas the location prompt listener
            // passes 3.
            owner.requireActivity().checkPermisssion(1, locationPermissions) {
                owner.requireActivity().loadGGIn {
                    owner.requireActivity().startActivity<PLSPFISA>()
                }
            }
        }
    }
}
