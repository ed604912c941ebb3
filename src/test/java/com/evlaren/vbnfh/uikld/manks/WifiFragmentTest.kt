/*
 * Tests the first tab's WifiFragment through the home activity PLSPFIRN. Scan results are faked on
 * the shadow WifiManager. Location permission is either granted on the shadow application or
 * withheld, and the answer is fed back through onRequestPermissionsResult. The tests check the
 * network list, the header name, which pane is visible, the denial dialog, and that an empty
 * rescan keeps the earlier list.
 */
package com.evlaren.vbnfh.uikld.manks

import android.Manifest
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evlaren.vbnfh.uikld.PLSPFIRN
import com.evlaren.vbnfh.uikld.nestpe.SpeedTestActivity
import com.ojfkd.vbcnx.hfhdjd.WifiItem
import com.ys.wifi.kudflow.AppStart
import com.ys.wifi.kudflow.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class WifiFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each name becomes a ScanResult with level −40, −41, … in order, so the first name is the
     * strongest. For example, "Home" gets −40 and "Office" gets −41.
     */
    private fun scanResults(vararg names: String) = shadowOf(app.getSystemService(WifiManager::class.java))
        .setScanResults(names.mapIndexed { i, n -> ScanResult().apply { SSID = n; level = -40 - i } })

    private fun grantLocation() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

    /**
     * Reads the adapter's data, not the drawn rows, so the result does not wait on a layout pass.
     */
    private fun PLSPFIRN.listed() =
        @Suppress("UNCHECKED_CAST")
        (findViewById<RecyclerView>(R.id.rv_wifi).adapter as BaseQuickAdapter<WifiItem, *>).data.map { it.wifiName }

    private fun PLSPFIRN.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    private fun PLSPFIRN.header() = findViewById<TextView>(R.id.tv_wifi_name).text.toString()

    /** The pane's button, its explanation confirmed and the system request answered. */
    private fun PLSPFIRN.askLocation(granted: Boolean) {
        // The order matters: tap the pane's button, confirm the explanation, then idle so the
        // request is recorded before it is read.
        findViewById<View>(R.id.tv_wifi_loca).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.idle()
        val request = shadowOf(this).lastRequestedPermission
        // Granting on the shadow app before the callback keeps later permission checks in line
        // with the answer passed in.
        if (granted) grantLocation()
        val answer = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Only one result is passed, so this expects the request to hold a single permission.
        onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(answer))
        AppStart.idle()
    }

    @Test
    fun scanListsNetworksAndNetSpeedOpensTheSpeedTest() {
        grantLocation()
        scanResults("Home", "Office")
        val home = AppStart.home<PLSPFIRN>()
        assertEquals(listOf("Home", "Office"), home.listed())
        // The header shows the first, strongest network.
        assertEquals("Home", home.header())

        home.findViewById<View>(R.id.ll_net_speed).performClick()
        // The speed entry starts SpeedTestActivity.
        assertEquals(SpeedTestActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun noLocationPaneAsksForThePermission() {
        scanResults("Home")
        val denied = AppStart.home<PLSPFIRN>()
        // Without the permission, only the no-location pane shows; the list and the speed entry
        // stay hidden.
        assertTrue(denied.visible(R.id.ll_wifi_no_loca))
        assertFalse(denied.visible(R.id.ll_wifi_list) || denied.visible(R.id.ll_net_speed))
        denied.askLocation(false)
        // fragments[0] is the first tab's WifiFragment, the only fragment attached at launch.
        assertFalse((denied.supportFragmentManager.fragments[0] as WifiFragment).locationGranted)
        assertTrue(denied.visible(R.id.ll_wifi_no_loca))
        // A denial opens a dialog with the permission-denied title, and the no-location pane
        // stays.
        assertEquals("权限被拒绝", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)

        // A new launch: an activity has one system permission request at a time.
        val home = AppStart.home<PLSPFIRN>()
        home.askLocation(true)
        assertTrue((home.supportFragmentManager.fragments[0] as WifiFragment).locationGranted)
        // After a grant the list and speed entry appear and the scan already set is listed.
        assertTrue(home.visible(R.id.ll_wifi_list) && home.visible(R.id.ll_net_speed))
        assertFalse(home.visible(R.id.ll_wifi_no_loca))
        assertEquals(listOf("Home"), home.listed())
    }

    @Test
    fun anEmptyScanKeepsThePreviousList() {
        grantLocation()
        scanResults("Home", "Office")
        val controller = Robolectric.buildActivity(PLSPFIRN::class.java).setup()
        // The scan is emptied before the pause/resume cycle that triggers a rescan.
        scanResults()
        controller.pause().resume()
        AppStart.idle()
        // The empty rescan leaves both the list and the header as they were.
        assertEquals(listOf("Home", "Office"), controller.get().listed())
        assertEquals("Home", controller.get().header())
    }
}
