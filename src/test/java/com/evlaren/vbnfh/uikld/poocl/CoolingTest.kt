/*
 * Tests phone cooling, reached from the third tab. The flow runs CoolingActivity, then
 * CoolingDoneActivity with its list of installed apps, then the result screen. It checks the
 * TemperatureData temperature before and after, and the texts shown. Apps are faked in the shadow
 * package manager. Another test checks InstalledApps's filters and its count limit.
 */
package com.evlaren.vbnfh.uikld.poocl

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cleaner.apps.InstalledApps
import app.device.cooling.data.TemperatureData
import com.evlaren.vbnfh.uikld.PLSPFIRN
import com.ys.wifi.kudflow.AppStart
import com.ys.wifi.kudflow.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoolingTest {
    /**
     * A getter, so each use fetches the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Installs a package with the given label and flags in the shadow package manager; the flags
     * default to none.
     */
    private fun install(name: String, label: String, flags: Int = 0) = shadowOf(app.packageManager).installPackage(
        PackageInfo().also { it.packageName = name; it.applicationInfo = ApplicationInfo().also { a ->
            a.packageName = name; a.nonLocalizedLabel = label; a.flags = flags } })

    /** The third tab's 手机降温 entry, through the cooling run: the temperature shown, and the result. */
    private fun runFromThirdTab(apps: Int): Pair<Double, CoolingResultActivity> {
        // Runs the whole flow from a fresh launch. It returns the temperature read when the
        // cooling screen opened, and the result screen.
        val home = AppStart.home<PLSPFIRN>()
        home.findViewById<View>(R.id.ll_three).performClick()
        AppStart.idle()
        home.findViewById<View>(R.id.tv_mine_cooling).performClick()
        val cooling = AppStart.next<CoolingActivity>(home)
        val temp = TemperatureData.getInstance().temp
        // The starting temperature is expected between 25 and 39 degrees.
        assertTrue(temp in 25.0..39.0)
        // Shown truncated: 36.7 would read "36".
        assertEquals("${temp.toInt()}", cooling.findViewById<TextView>(R.id.tv_temp_one).text.toString())
        AppStart.pass(1100)
        // After 1.1 s the ring's progress is twice the temperature; for example, 36.5 gives 73.0.
        assertEquals(temp.toFloat() * 2, cooling.findViewById<CircleProgressView>(R.id.circle_progress).progress)
        cooling.findViewById<View>(R.id.tv_to_cooling).performClick()
        // Starting the cooling run closes this screen.
        assertTrue(cooling.isFinishing)
        val done = AppStart.next<CoolingDoneActivity>(cooling)
        // One row for each app that InstalledApps keeps.
        assertEquals(apps, done.findViewById<RecyclerView>(R.id.rv_apps).adapter!!.itemCount)
        // After 5 s the done screen has started the result screen.
        AppStart.pass(5000)
        return temp to AppStart.next(done)
    }

    @Test
    fun coolingRunToResult() {
        install("com.demo.one", "One"); install("com.demo.two", "Two")
        val (temp, result) = runFromThirdTab(2)
        // The drop is truncated to whole degrees and must be 4 or 5.
        val drop = (temp - TemperatureData.getInstance().temp).toInt()
        assertTrue(drop == 4 || drop == 5)
        assertEquals("成功降温${drop}°C", result.findViewById<TextView>(R.id.tv_tem).text.toString())
    }

    @Test
    fun installedAppsRules() {
        install("com.demo.one", "One"); install("com.demo.two", "Two")
        install("com.demo.sys", "Sys", ApplicationInfo.FLAG_SYSTEM)
        install("com.cmic.mmnes", "Named"); install("com.kc.clean.imobile", "Named")
        install("com.demo.blank", "")
        // The system-flagged app, the two listed package names and the blank label are all left
        // out, which leaves One and Two.
        assertEquals(setOf("One", "Two"), InstalledApps.getInstalledApps(app, 10).map { it.name }.toSet())
        // The second argument caps the count: a limit of 1 gives one app.
        assertEquals(1, InstalledApps.getInstalledApps(app, 1).size)
    }

    @Test
    fun nothingToCoolWithoutApps() {
        val (temp, result) = runFromThirdTab(0)
        // With no apps, the result shows the nothing-to-optimise text.
        assertEquals("无可优化项目，稍后再来吧～", result.findViewById<TextView>(R.id.tv_tem).text.toString())
        assertEquals(View.GONE, result.findViewById<View>(R.id.tv_tip).visibility)
        assertEquals(R.mipmap.ic_warn, shadowOf(result.findViewById<ImageView>(R.id.iv_tip).drawable).createdFromResId)
        // With nothing to cool, the temperature is left exactly as it was.
        assertEquals(temp, TemperatureData.getInstance().temp, 0.0)
    }
}
