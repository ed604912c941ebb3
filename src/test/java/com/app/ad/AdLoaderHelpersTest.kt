/*
 * Runs three helpers under Robolectric: checkPermisssion (explain, request, run or offer
 * settings), getJiSu (fetch once, then answer from the jisu pref) and showToast called from a
 * background thread.
 */
package com.app.ad

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import app.ad.loader.checkPermisssion
import app.ad.loader.getJiSu
import app.ad.loader.locationPermissions
import app.ad.loader.showToast
import app.base.util.common.Prefs
import com.ys.wifi.kudflow.AppStart
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AdLoaderHelpersTest {
    private fun confirm() {
        // Presses the positive button of the newest dialog and lets queued work run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.idle()
    }

    // One screen per request: answered this way, a request never ends.
    private fun ask(answer: Int, callback: () -> Unit): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A dialog comes first; the permission request appears only after confirm() presses it.
        activity.checkPermisssion(3, locationPermissions, callback)
        confirm()
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(answer))
        AppStart.idle()
        return activity
    }

    @Test
    fun checkPermisssionAsksThenRunsOrOffersSettings() {
        var runs = 0
        val denied = ask(PackageManager.PERMISSION_DENIED) { runs++ }
        assertEquals(0, runs)
        // After a denial, a second dialog's positive button opens this app's details settings.
        confirm()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(denied).nextStartedActivity.action)
        val granted = ask(PackageManager.PERMISSION_GRANTED) { runs++ }
        assertEquals(1, runs)
        // With the permission already held, the callback runs at once, with no dialog and no idle.
        shadowOf(granted.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        granted.checkPermisssion(3, locationPermissions) { runs++ }
        assertEquals(2, runs)
    }

    @Test
    fun getJiSuFetchesOnceThenAnswersFromTheCache() {
        var answer: String? = null
        getJiSu { answer = it }
        // The first answer comes from the network, so the test waits; the answer is then stored
        // under jisu.
        AppStart.waitFor { answer != null }
        assertEquals("{\"city\":\"北京\",\"weather\":\"晴\"}", answer)
        assertEquals(answer, Prefs.getString("jisu"))
        Prefs.put("jisu", "cached")
        // With jisu present, the answer comes back at once from the cached value.
        getJiSu { answer = it }
        assertEquals("cached", answer)
    }

    @Test
    fun showToastFromABackgroundThread() {
        // join() makes sure the call has happened before the test idles and reads the toast.
        thread { showToast("后台") }.join()
        AppStart.idle()
        assertEquals("后台", ShadowToast.getTextOfLatestToast())
    }
}
