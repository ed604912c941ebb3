/*
 * Drives a cold start under Robolectric: launches the splash activity, accepts the agreement
 * dialog, lets 3 s pass on the main looper, then starts whatever the splash started. It gathers
 * the visible texts of that screen's view tree and checks the last three.
 */
package com.ys.wifi.kudflow

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.evlaren.vbnfh.uikld.PLSPFIRN
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/** The start: the launcher activity, the agreement agreed, the 3 s countdown; prints the screen that opened. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Depth-first in child order, so a hidden parent drops all its children's texts.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun launcherOpensTheHomeScreen() {
        val splash = AppStart.launch()
        // Clicks the agreement dialog, where AppStart.home presets AgreementState instead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.pass(3000)
        // Throws AssertionError if the splash has started nothing after the 3 s.
        val home = AppStart.next<PLSPFIRN>(splash)
        val shown = texts(home.window.decorView)
        println("Opened: ${home.javaClass.name}\nTexts: $shown")
        // Only the last three texts in tree order are compared.
        assertEquals(listOf("WiFi", "记账", "我的"), shown.takeLast(3))
    }
}
