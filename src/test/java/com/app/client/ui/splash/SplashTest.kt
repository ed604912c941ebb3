/*
 * Launches the splash screen through AppStart and checks the agreement flow: agreeing stores
 * consent, starts analytics and opens PLSPFIRN after three seconds; refusing closes the screen and
 * asks again on the next launch; an agreed launch saves four agreement URLs.
 */
package com.app.client.ui.splash

import android.app.AlertDialog
import android.view.KeyEvent
import com.evlaren.vbnfh.uikld.PLSPFIRN
import com.umeng.analytics.MobclickAgent
import com.ys.wifi.kudflow.AppStart
import common.storage.core.core.AgreementState
import common.util.core.core.AgreementUrls
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

    private fun click(button: Int) {
        dialog().getButton(button).performClick()
        AppStart.idle()
    }

    @Test
    fun agreeOpensHomeAfterThreeSeconds() {
        val splash = AppStart.launch()
        // While the agreement dialog is up, the back key is consumed, so it cannot skip the
        // choice.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        click(AlertDialog.BUTTON_POSITIVE)
        assertTrue(AgreementState.shared.isAgreed())
        assertTrue(MobclickAgent.started)
        // Nothing has started at 2900 ms; the next 100 ms reach the three-second delay.
        AppStart.pass(2900)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        AppStart.pass(100)
        assertTrue(splash.isFinishing)
        AppStart.next<PLSPFIRN>(splash)
    }

    @Test
    fun refuseClosesAndAsksAgainNextLaunch() {
        val splash = AppStart.launch()
        val first = dialog()
        click(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(splash.isFinishing)
        assertFalse(AgreementState.shared.isAgreed())
        AppStart.launch()
        // The new launch builds a new dialog instead of reusing the refused one.
        assertNotSame(first, dialog())
        assertTrue(dialog().isShowing)
    }

    @Test
    fun savesTheAgreementUrlsOfTypes1278() {
        AgreementState.shared.setAgreed(true)
        AppStart.launch()
        // The URLs arrive asynchronously, so the test waits on the detailed-list key and then
        // checks all four.
        AppStart.waitFor { AgreementUrls.getUrl("detailed_list_agreement").isNotEmpty() }
        val keys = mapOf("privacy" to "privacy", "user" to "user", "sdk" to "sdk_list", "detailed" to "detailed_list")
        for ((page, key) in keys) {
            assertEquals("http://localhost:18080/pages/$page.html", AgreementUrls.getUrl(key + "_agreement"))
        }
    }
}
