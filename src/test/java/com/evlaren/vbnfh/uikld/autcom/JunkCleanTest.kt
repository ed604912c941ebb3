/*
 * Exercises junk scanning, cleaning, the cleaning statistics and the timed-clean dialog. Test
 * files are written into Robolectric's external storage with known byte sizes. The tests then
 * check PLSPFISA's size labels, which files survive a clean, and CleanStatisticsActivity's bars,
 * totals and chart. They also check the prefs and the AutoCleanEvent that the dialog writes and
 * posts on EventBus. The dialog's hour and minute pickers are driven by synthetic touch drags.
 */
package com.evlaren.vbnfh.uikld.autcom

import android.Manifest
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ProgressBar
import android.widget.TextView
import app.base.util.common.Prefs
import com.cleaner.app.junk.scan.bean.AutoCleanEvent
import com.evlaren.vbnfh.uikld.PLSPFIRN
import com.evlaren.vbnfh.uikld.autcom.chlrdf.LineChartView
import com.ys.wifi.kudflow.AppStart
import com.ys.wifi.kudflow.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimerTask

@RunWith(RobolectricTestRunner::class)
class JunkCleanTest {
    /**
     * Records each AutoCleanEvent's deadline, so a test can tell whether an event was posted and
     * with what time. It must be registered on EventBus before the dialog is confirmed and
     * unregistered afterwards.
     */
    class Catcher(val times: MutableList<Long> = mutableListOf()) {
        @Subscribe fun on(e: AutoCleanEvent) { times.add(e.getDeadline()) }
    }

    /**
     * Creates any missing parent folders, then writes `bytes` zero bytes. It returns the File so a
     * test can check later whether it still exists.
     */
    private fun file(name: String, bytes: Int) =
        File(Environment.getExternalStorageDirectory(), name).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(bytes)) }

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Drags the picker [steps] entries on (up) and lifts. */
    private fun drag(picker: View, steps: Int) {
        // Each entry is 36 dp, converted to pixels with the screen density. At density 1, steps =
        // 60 gives y = 1000 − 2160 − 1 = −1161 (a drag upward), and steps = −60 gives y = 3159 (a
        // drag downward).
        val y = 1000 - steps * 36 * picker.resources.displayMetrics.density - 1
        // All three events use x = 10 and event time 0, and each action code is a MotionEvent
        // constant.
        for ((action, at) in listOf(0 to 1000f, 2 to y, 1 to y)) // down, move, up
            picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, at, 0))
    }

    /**
     * Opens the dialog from the statistics screen and drags both pickers by the same number of
     * steps. The callers' comments show that ±60 steps lands on 23:59 or 00:00. It taps the switch
     * only when asked, then confirms.
     */
    private fun setTimedClean(stats: CleanStatisticsActivity, steps: Int, tapSwitch: Boolean) {
        stats.findViewById<View>(R.id.im_setting).performClick()
        AppStart.idle()
        val dialog = ShadowDialog.getLatestDialog()
        drag(dialog.findViewById(R.id.pv_hour), steps)
        drag(dialog.findViewById(R.id.pv_minute), steps)
        if (tapSwitch) dialog.findViewById<View>(R.id.im_open).performClick()
        dialog.findViewById<View>(R.id.tv_sure).performClick()
    }

    /**
     * Today's date plus "HH:mm", converted to epoch seconds: the same unit the test compares
     * against the saved pref and the event deadline. For example, "00:00" is this morning's local
     * midnight.
     */
    private fun todayAt(hm: String) = SimpleDateFormat("yyyyMMddHH:mm").parse(day("yyyyMMdd") + hm)!!.time / 1000

    private fun day(pattern: String) = SimpleDateFormat(pattern).format(Date())

    @Test
    fun timedCleanOpensJunkPage() {
        file("Download/a.apk", 3000); file("logs/b.log", 2048); file("Documents/c.pdf", 1024); file("d.jpg", 500)
        val home = AppStart.home<PLSPFIRN>()
        val stats = Robolectric.buildActivity(CleanStatisticsActivity::class.java).setup().get()
        setTimedClean(stats, -60, true) // 00:00 today
        // The test waits until home starts PLSPFISA, not for a fixed time.
        AppStart.waitFor { shadowOf(home).peekNextStartedActivity()?.component?.className == PLSPFISA::class.java.name }
        val junk = AppStart.next<PLSPFISA>(home)
        // 3000/1024 = 2.93KB and 2048 = 2.00KB, 1024 = 1.00KB. The total is 6072/1024 = 5.93KB, so
        // the 500-byte d.jpg is left out of every shown figure.
        assertEquals(listOf("2.93KB", "2.00KB", "1.00KB", "5.93KB"),
            listOf(R.id.tv_apk_size, R.id.tv_junk_size, R.id.tv_doc_size, R.id.tv_total).map { text(junk, it) })
    }

    @Test
    fun cleanThenStatistics() {
        val apk = file("a.apk", 3072); val tmp = file("cache/b.tmp", 1024); val doc = file("c.txt", 512)
        val home = AppStart.home<PLSPFIRN>()
        // Called directly on the home activity; AppStart.next then picks up the PLSPFISA it
        // started.
        home.loadFileList()
        home.loadFileList() // a second load counts each junk file once
        val junk = AppStart.next<PLSPFISA>(home)
        // Only cache/b.tmp, 1024 bytes, counts as junk here, and it is not doubled by the repeated
        // load.
        assertEquals("1.00KB", text(junk, R.id.tv_junk_size))
        // Unticking the document group keeps c.txt through the clean.
        junk.findViewById<CheckBox>(R.id.cb_doc).isChecked = false
        junk.findViewById<View>(R.id.tv_clean).performClick()
        assertFalse(apk.exists() || tmp.exists())
        assertTrue(doc.exists())
        val stats = AppStart.next<CleanStatisticsActivity>(junk)
        assertEquals(listOf(33, 100, 0), listOf(R.id.pb_system, R.id.pb_install_package, R.id.pb_memory)
            .map { stats.findViewById<ProgressBar>(it).progress })
        // The number and its unit are separate views; 3072 + 1024 removed bytes = 4096 = 4.00KB.
        assertEquals("4.00KB", text(stats, R.id.number) + text(stats, R.id.tv_unit))
        assertEquals(day("MM月dd日") + "累计释放：4.00KB", text(stats, R.id.tv_clean_number))
        val points = stats.findViewById<LineChartView>(R.id.lineChartView).points.map { it.date + it.sizeText }
        // Point 4 is today with the 4.00KB just cleaned. Point 0 is an earlier day whose text,
        // once its five-character MM-dd date is dropped, is "0B".
        assertEquals(listOf(day("MM-dd") + "4.00KB", "0B"), listOf(points[4], points[0].drop(5)))
    }

    @Test
    fun wifiEntryScansAfreshOnReopen() {
        ShadowEnvironment.addExternalDir("storage") // as on a device, where all-files access is asked of it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        file("a.apk", 1024)
        val home = AppStart.home<PLSPFIRN>()
        home.findViewById<View>(R.id.ll_clear_ds).performClick()
        val first = AppStart.next<PLSPFISA>(home)
        // A 1024-byte apk shows as 1.00KB.
        assertEquals("1.00KB", text(first, R.id.tv_apk_size))
        first.finish()
        val added = file("b.apk", 4096)
        home.findViewById<View>(R.id.ll_clear_ds).performClick()
        val again = AppStart.next<PLSPFISA>(home)
        // Reopening scans again: 1024 + 4096 = 5120 bytes = 5.00KB, not the earlier 1.00KB.
        assertEquals("5.00KB", text(again, R.id.tv_apk_size))
        again.findViewById<View>(R.id.tv_clean).performClick()
        // The clean deletes the file added after the first scan as well.
        assertFalse(added.exists())
    }

    @Test
    fun timerEndsWithHomeScreen() {
        val home = Robolectric.buildActivity(PLSPFIRN::class.java).setup()
        setTimedClean(Robolectric.buildActivity(CleanStatisticsActivity::class.java).setup().get(), 60, true) // 23:59
        // A timer exists once the time is set with the switch on.
        val timer = home.get().getCleanTimer()!!
        home.destroy()
        // java.util.Timer.schedule throws IllegalStateException on a cancelled timer, so this
        // shows that destroying home cancels the clean timer.
        assertThrows(IllegalStateException::class.java) { timer.schedule(object : TimerTask() { override fun run() {} }, 0) }
    }

    @Test
    fun dialogRules() {
        val catcher = Catcher()
        EventBus.getDefault().register(catcher)
        val stats = Robolectric.buildActivity(CleanStatisticsActivity::class.java).setup().get()
        setTimedClean(stats, 60, false) // 23:59, switch off
        // The chosen time is saved even though the switch is off.
        assertEquals(todayAt("23:59"), Prefs.getLong("autoCleanTime"))
        // With the switch off, no event is posted.
        assertTrue(catcher.times.isEmpty())
        setTimedClean(stats, -60, true) // 00:00, switch on
        // The switch was left off by the first call, so tapping it now turns it on.
        assertTrue(Prefs.getBoolean("autoCleanIsOpen"))
        // Exactly one event is posted, with today's midnight as its deadline.
        assertEquals(listOf(todayAt("00:00")), catcher.times)
        EventBus.getDefault().unregister(catcher)
    }
}
