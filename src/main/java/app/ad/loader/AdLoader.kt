/*
 * Gathers app-wide helpers: toasts posted to the UI thread, a notebook id kept in Prefs, a
 * permission flow, ad-loading entry points, a typed click helper and a cached fetch of a "jisu"
 * string. The permission flow checks access, shows an explain dialog, requests access, and on
 * denial offers this app's system settings page. Every permission check ends in
 * isPermissionGranted, which uses the PLSPFIRM.instance context rather than an Activity.
 */
package app.ad.loader

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.kudlos.fhjs.bcndd.PLSPFIRM

import app.permissions.core.Permission
import app.permissions.core.PermissionRequester
import app.base.util.common.Prefs
import app.ui.dialog.permission.PermissionDeniedDialog
import app.ui.dialog.permission.PermissionExplainDialog
import app.jisu.api.JisuCallback
import app.jisu.api.JisuApi
import reactive.core.functions.PermissionCallback
import app.base.util.common.UiThreadUtils

/**
 * Posts to the UI thread, so callers on any thread can use it; the toast uses the
 * PLSPFIRM.instance context and a long duration.
 */
fun showToast(str: String) {
    UiThreadUtils.runOnUiThread {
        Toast.makeText(PLSPFIRM.instance.context, str, Toast.LENGTH_LONG).show()
    }
}

/**
 * Writes the "notebook_id" key that getNotebookId reads back, so both must keep the same key.
 */
fun saveNotebookId(i: Int) {
    Prefs.put("notebook_id", i)
}

fun getNotebookId(): Int {
    return Prefs.getInt("notebook_id")
}

val locationPermissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)

/**
 * If every permission is already granted, callback runs at once with no dialog. Otherwise the
 * request starts only after the explain dialog is confirmed. A denial shows a second dialog
 * instead of running callback, and callback is not run after the user comes back from settings.
 * requestCode is only handed to the two dialogs.
 */
fun FragmentActivity.checkPermisssion(requestCode: Int, permissions: Array<String>, callback: (() -> Unit)?) {
    if (hasPermissions(*permissions)) {
        callback?.invoke()
    } else {
        with(PermissionExplainDialog(this, requestCode)) {
            setListener(object : PermissionExplainDialog.OnConfirmListener {
                override fun onConfirm() {
                    val requester = PermissionRequester(this@checkPermisssion)
                    requester.request(*permissions)
                        .subscribe(object : PermissionCallback<Permission> {
                            override fun accept(permission: Permission) {
                                // Each time accept receives a Permission whose granted flag is
                                // set, callback runs.
                                if (permission.granted) {
                                    callback?.invoke()
                                } else {
                                    with (PermissionDeniedDialog(this@checkPermisssion, requestCode)) {
                                        setListener(object : PermissionDeniedDialog.OnConfirmListener {
                                            override fun onConfirm() {
                                                with (Intent().apply {
                                                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                                    // The "package" scheme with this app's own package
                                                    // name makes the settings intent open this app's
                                                    // details page.
                                                    data = Uri.fromParts("package", this@checkPermisssion.packageName, null)
                                                }) {
                                                    this@checkPermisssion.startActivity(this)
                                                }
                                            }
                                        })
                                        show()
                                    }
                                }
                            }
                        })
                }
            })
            show()
        }
    }
}

/**
 * The body is empty, so view and index have no effect.
 */
fun Activity.loadGGNative(view: ViewGroup, index: Int = 0) {
    // Intentionally does nothing.
}

/**
 * Runs callback at once on the caller's thread and loads nothing; loadGGVideo and loadGGIn behave
 * the same way.
 */
fun Activity.loadGGRw(callback: (() -> Unit)?) {
    callback?.invoke()
}


fun Activity.loadGGVideo(callback: (() -> Unit)?) {
    callback?.invoke()
}

fun Activity.loadGGIn(callback: (() -> Unit)?) {
    callback?.invoke()
}

@Suppress("UNCHECKED_CAST")
fun <T : View> T.click(blck: (T.() -> Unit)) {
    // The listener is handed a plain View, and casting it back to T lets blck use the concrete
    // receiver type; the cast holds because the listener is set on this same view.
    setOnClickListener { blck(it as T) }
}

/**
 * The receiver is not used. A non-empty cached "jisu" value is returned directly; otherwise it is
 * fetched, stored, then passed on.
 */
fun <T : Any> T.getJiSu(callback: ((String) -> Unit)?) {
    val jisu = Prefs.getString("jisu")
    if (jisu.isNullOrEmpty()) {
        JisuApi.fetch("YOUR_APP_ID", false, "YOUR_APP_KEY", object : JisuCallback() {
            override fun onResult(t: String?) {
                // A null or empty result is neither cached nor delivered, so callback never runs
                // in that case.
                if (!t.isNullOrEmpty()) {
                    Prefs.put("jisu", t)
                    callback?.invoke(t)
                }
            }
        })
    } else {
        callback?.invoke(Prefs.getString("jisu"))
    }
}

/**
 * Check if the specified permissions are granted.
 *
 * @param permissions Permissions specified.
 * @return true for all permissions are granted, or false for any one of the permissions not granted.
 */
fun hasPermissions(vararg permissions: String): Boolean {
    // Stops at the first permission that is not granted; an empty vararg returns true.
    for (permission in permissions) {
        if (!isPermissionGranted(permission)) {
            return false
        }
    }
    return true
}


/**
 * Using this method to check if the device has the specified permission.
 * Below API 23 permissions are granted at install time, so true is returned there.
 *
 * @param permission Permission to check.
 *
 * @return true for having permission, not for others.
 */
fun isPermissionGranted(permission: String): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        // no runtime permissions before API 23
        return true
    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
        // API 23 falls through to the identical check below, so every level from 23 up gets the
        // same runtime result.
        return ContextCompat.checkSelfPermission(PLSPFIRM.instance.context, permission) == PackageManager.PERMISSION_GRANTED
    }
    return ContextCompat.checkSelfPermission(PLSPFIRM.instance.context, permission) == PackageManager.PERMISSION_GRANTED
}
