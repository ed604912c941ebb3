/*
 * Tests the speed-test screens. One flow goes from the wifi tab into SpeedTestActivity, where the
 * test starts a run and waits for the result screen. It then checks the saved SpeedRecordStore
 * entry, the shared WifiInfoManager speed, the result and history screens, and that a second run
 * leaves the ViewModel's LiveData with one observer. Other tests cover the no-network path through
 * a null active network, and SizeFormatter's unit choice.
 */
package com.evlaren.vbnfh.uikld.nestpe

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.speds.fhks.beamd.virslm.SpeedTestViewModel
import com.evlaren.vbnfh.uikld.PLSPFIRN
import com.kudlos.fhjs.bcndd.PLSPFIRM
import com.ys.wifi.kudflow.AppStart
import com.ys.wifi.kudflow.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWifiInfo
import wifitool.record.storage.local.entity.SpeedRecordStore
import wifitool.speed.model.data.SizeFormatter
import wifitool.util.common.tools.NetworkTypes
import wifitool.wifi.state.holder.WifiInfoManager

@RunWith(RobolectricTestRunner::class)
class SpeedTestActivityTest {

    /**
     * Builds the activity through setup() with no intent extras.
     */
    private fun open() = Robolectric.buildActivity(SpeedTestActivity::class.java).setup().get()

    /**
     * Returns the start button after clicking it, so the caller can read its label at once.
     */
    private fun start(act: SpeedTestActivity): TextView =
        act.findViewById<TextView>(R.id.tv_start).apply { performClick() }

    @Test
    fun testFromWifiTabMeasuresAgainstPeerSavesRecordShownInResultAndHistory() {
        val app = PLSPFIRM.instance
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
        wifi.setScanResults(listOf(ScanResult().apply { SSID = "Home" }))
        // The connected SSID matches the scanned one, which is the name the test screen is
        // expected to show.
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().apply { shadowOf(this).setSSID("Home") })
        val home = AppStart.home<PLSPFIRN>()
        home.findViewById<View>(R.id.ll_net_speed).performClick()
        val act = AppStart.next<SpeedTestActivity>(home)
        assertEquals("Home", act.findViewById<TextView>(R.id.tv_wifi_name).text.toString())
        // The label changes to the in-progress text as soon as the button is clicked.
        assertEquals("测速中...", start(act).text.toString())
        // Advances time 100 ms per try until the screen starts an activity. peek does not consume
        // that start, so AppStart.next can still take ResultActivity afterwards.
        AppStart.waitFor { AppStart.pass(100); shadowOf(act).peekNextStartedActivity() != null }

        // Once the run is over, the label goes back to the start text.
        assertEquals("开始测速", act.findViewById<TextView>(R.id.tv_start).text.toString())
        val record = SpeedRecordStore.getAll().single()
        assertTrue(record.upSpeed.toFloat() > 0)
        // The shared WifiInfoManager speed equals the saved upload speed as a float.
        assertEquals(record.upSpeed.toFloat(), WifiInfoManager.getInstance().speed)
        // The record's nds is either all digits or exactly 0.00.
        assertTrue(record.nds.matches(Regex("\\d+|0\\.00")))
        val result = AppStart.next<ResultActivity>(act)
        assertEquals("Home", result.findViewById<TextView>(R.id.tv_result_wifi_name).text.toString())
        assertEquals("上传速度：${record.upSpeed}", result.findViewById<TextView>(R.id.tv_result_up).text.toString())

        act.findViewById<View>(R.id.iv_history).performClick()
        val history = AppStart.next<HistoryActivity>(act)
        val list = history.findViewById<ListView>(R.id.lv_history)
        assertEquals(1, list.adapter.count)
        // Each history row's text begins with the record's time.
        assertTrue(list.adapter.getItem(0).toString().startsWith(record.time))
        assertEquals(View.GONE, history.findViewById<View>(R.id.tv_history_empty).visibility)

        start(act) // a second run on the same screen keeps one observer
        // Finishes once a second record has been saved.
        AppStart.waitFor { AppStart.pass(100); SpeedRecordStore.getAll().size == 2 }
        val data = ViewModelProvider(act)[SpeedTestViewModel::class.java].getSpeedData()
        // Reads LiveData's private mObservers map by reflection and calls its size(). A count of 1
        // after two starts means the observer was not added twice.
        val observers = LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }.get(data)
        assertEquals(1, observers.javaClass.getMethod("size").invoke(observers))
    }

    @Test
    fun testNetworkStateDecidesStartAndType() {
        val manager = shadowOf(PLSPFIRM.instance.getSystemService(ConnectivityManager::class.java))
        manager.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // With a connected wifi network active, the type reads WiFi.
        assertEquals("WiFi", NetworkTypes.getNetType())

        // A null active network stands for no network at all.
        manager.setActiveNetworkInfo(null)
        val act = open()
        // Without a network the label stays on the start text.
        assertEquals("开始测速", start(act).text.toString())
        AppStart.idle()
        assertEquals("当前无网络，请连接网络", ShadowToast.getTextOfLatestToast())
        assertEquals("无网络", NetworkTypes.getNetType())
        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        // With no records saved, history shows the empty text and hides the list.
        assertEquals(View.VISIBLE, history.findViewById<View>(R.id.tv_history_empty).visibility)
        assertEquals(View.GONE, history.findViewById<View>(R.id.lv_history).visibility)
    }

    @Test
    fun testSizeFormatterPicksUnit() {
        // 1023 stays in B because it is under 1024. 1536/1024 gives 1.50 KB, 5 shl 20 gives 5.00
        // MB and 3 shl 30 gives 3.00 GB. 2048 shl 30 stays in GB as 2048.00, so GB is the largest
        // unit.
        mapOf(1023L to "1023.00 B", 1536L to "1.50 KB", 5L shl 20 to "5.00 MB", 3L shl 30 to "3.00 GB",
            2048L shl 30 to "2048.00 GB").forEach { (size, text) ->
            val entry = SizeFormatter.formatSize(size)
            // Value and unit come back separately and are joined with a space, the value at two
            // decimals.
            assertEquals(text, SizeFormatter.formatDouble(entry.value) + " " + entry.unit)
        }
    }
}
