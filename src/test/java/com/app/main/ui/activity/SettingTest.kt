/*
 * Drives SettingActivity under Robolectric against a backend that reports version 2.0.0: update
 * dialog or latest-version toast, agreement page, a switch that persists, and account deletion
 * that takes two confirmations and then closes after three seconds.
 */
package com.app.main.ui.activity

import android.app.AlertDialog
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import com.evlaren.vbnfh.uikld.PLSPFIRN
import com.ys.wifi.kudflow.AppStart
import com.ys.wifi.kudflow.R
import common.storage.core.core.AgreementState
import common.util.core.core.AgreementUrls
import lib.util.base.core.VersionUtil
import lib.web.base.core.WebActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog()

    private fun confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppStart.idle()
    }

    @Test
    fun updateCheckAgreementPageAndSwitch() {
        // Reaches settings as a user does: the third home tab, then its settings entry.
        val home = AppStart.home<PLSPFIRN>()
        home.findViewById<View>(R.id.ll_three).performClick()
        AppStart.idle()
        home.findViewById<View>(R.id.tv_mine_setting).performClick()
        val settings = AppStart.next<SettingActivity>(home)
        settings.findViewById<View>(R.id.rl_update).performClick()
        // The version check is asynchronous, so the test waits for the dialog.
        AppStart.waitFor { dialog() != null }
        assertEquals("发现新版本 V2.0.0", shadowOf(dialog()).title)

        // Sets the installed versionName to the reported 2.0.0; needUpdate of equal versions is
        // false, so a toast appears instead of the dialog.
        shadowOf(settings.packageManager).getInternalMutablePackageInfo(settings.packageName).versionName = "2.0.0"
        settings.findViewById<View>(R.id.rl_update).performClick()
        AppStart.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())

        val url = "http://localhost:18080/pages/user.html"
        // Saved first, because WebActivity loads whatever URL is stored under user_agreement in
        // initView.
        AgreementUrls.saveUrl("user_agreement", url)
        settings.findViewById<View>(R.id.rl_user).performClick()
        val web = AppStart.next<WebActivity>(settings)
        assertEquals("用户协议", web.findViewById<TextView>(R.id.tv_title).text)
        assertEquals(url, shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        settings.findViewById<CheckBox>(R.id.cb_switch).performClick()
        // A freshly built screen shows the box checked, so the tap was stored and not only drawn.
        assertTrue(open().findViewById<CheckBox>(R.id.cb_switch).isChecked)
    }

    @Test
    fun versionsCompareNumberByNumber() {
        assertTrue(VersionUtil.needUpdate("1.0.0", "1.0.1"))
        // Compared as numbers, 10 > 9, although as text "1.10" sorts before "1.9".
        assertTrue(VersionUtil.needUpdate("1.9", "1.10"))
        // The missing third part of 1.0 counts as 0, so the two versions are equal.
        assertFalse(VersionUtil.needUpdate("1.0", "1.0.0"))
        assertFalse(VersionUtil.needUpdate("2.0.0", "1.9.9"))
    }

    @Test
    fun deleteAccountAsksTwiceThenExits() {
        AgreementState.shared.setAgreed(true)
        val settings = open()
        settings.findViewById<View>(R.id.rl_delete).performClick()
        val first = dialog()
        confirm()
        // A different dialog shows that the first confirmation led to the final one.
        assertNotSame(first, dialog())
        confirm()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // Still open at 2900 ms; the next 100 ms reach the three seconds that the toast names.
        AppStart.pass(2900)
        assertFalse(settings.isFinishing)
        AppStart.pass(100)
        assertTrue(settings.isFinishing)
        assertFalse(AgreementState.shared.isAgreed())
    }
}
