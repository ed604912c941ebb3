/*
 * Tests, under Robolectric, the home activity PLSPFIRN's three bottom tabs and its back-press
 * exit. The tab test drives one activity through tabs one, two, three and back to one. After each
 * tap it checks which fragment is hidden, each tab's selected flag, text colour and icon resource,
 * and the status-bar colour. It also checks that each tab's fragment is added once and then
 * reused. The exit test presses back three times, with a real-time pause between the first two
 * presses.
 */
package com.evlaren.vbnfh.uikld

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.main.ui.activity.SettingActivity
import com.evlaren.vbnfh.uikld.conlayi.MineFragment
import com.evlaren.vbnfh.uikld.manks.WifiFragment
import com.selvania.bvnx.pqasd.BillFragment
import com.ys.wifi.kudflow.AppStart
import com.ys.wifi.kudflow.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PLSPFIRNTest {

    /**
     * Clicks the view, then runs AppStart.idle(), so every assertion after a tap sees the state
     * the click left behind.
     */
    private fun PLSPFIRN.tap(id: Int) {
        findViewById<View>(id).performClick()
        AppStart.idle()
    }

    /**
     * `tab` is the id of the tab currently selected and `ll` the tab being checked; `ll` counts as
     * selected only when the two are equal. For example, assertTab(ll_two, ll_one, …) expects
     * ll_one to be unselected with the tab_normal colour. The icon is compared by the resource id
     * its shadow drawable was created from.
     */
    private fun PLSPFIRN.assertTab(tab: Int, ll: Int, tv: Int, iv: Int, icon: Int) {
        val selected = tab == ll
        assertEquals(selected, findViewById<View>(ll).isSelected)
        assertEquals(getColor(if (selected) R.color.tab_selected else R.color.tab_normal), findViewById<TextView>(tv).currentTextColor)
        assertEquals(icon, shadowOf(findViewById<ImageView>(iv).drawable).createdFromResId)
    }

    @Test
    fun tabsSwitchFragmentsAndTabThreeOpensItsScreens() {
        val home = AppStart.home<PLSPFIRN>()
        AppStart.idle()
        val fm = home.supportFragmentManager
        // single() fails unless exactly one fragment is attached, so only the first tab's
        // WifiFragment exists right after launch.
        val wifi = fm.fragments.single() as WifiFragment
        home.assertTab(R.id.ll_one, R.id.ll_one, R.id.tv_one, R.id.iv_one, R.mipmap.ic_tab_wifi_selected)

        // A tap on the selected tab changes nothing, not even the status bar mode.
        home.tap(R.id.ll_one)
        // Black is the status-bar colour on the first tab; the third tab switches it to
        // transparent (see below).
        assertEquals(Color.BLACK, home.window.statusBarColor)
        assertEquals(1, fm.fragments.size)

        home.tap(R.id.ll_two)
        // The earlier fragment is still attached after the switch, only hidden.
        val bills = fm.fragments.filterIsInstance<BillFragment>().single()
        assertTrue(wifi.isHidden)
        assertFalse(bills.isHidden)
        // The tab left behind falls back to its normal icon while the new tab takes its selected
        // one.
        home.assertTab(R.id.ll_two, R.id.ll_one, R.id.tv_one, R.id.iv_one, R.mipmap.ic_tab_wifi_normal)
        home.assertTab(R.id.ll_two, R.id.ll_two, R.id.tv_two, R.id.iv_two, R.mipmap.ic_tab_bill_selected)

        home.tap(R.id.ll_three)
        val mine = fm.fragments.filterIsInstance<MineFragment>().single()
        assertTrue(bills.isHidden)
        assertFalse(mine.isHidden)
        home.assertTab(R.id.ll_three, R.id.ll_two, R.id.tv_two, R.id.iv_two, R.mipmap.ic_tab_bill_normal)
        home.assertTab(R.id.ll_three, R.id.ll_three, R.id.tv_three, R.id.iv_three, R.mipmap.ic_tab_mine_selected)
        assertEquals(Color.TRANSPARENT, home.window.statusBarColor)

        home.tap(R.id.tv_mine_setting)
        // The settings view is inside MineFragment's layout, so the activity can reach it with
        // findViewById once that fragment is shown.
        assertEquals(SettingActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        home.tap(R.id.ll_one)
        assertFalse(wifi.isHidden)
        assertTrue(mine.isHidden)
        // Three fragments after returning to tab one: each tab's fragment was created once and
        // only shown or hidden afterwards.
        assertEquals(3, fm.fragments.size)
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val home = AppStart.home<PLSPFIRN>()
        home.onBackPressed()
        // The first press only shows the press-again hint and leaves the activity open.
        assertEquals("请再按一次退出程序", ShadowToast.getTextOfLatestToast())
        Thread.sleep(2100) // the window is measured on the wall clock
        home.onBackPressed()
        // More than two seconds have passed, so the second press counts as a first press again: a
        // second toast appears and the activity does not finish.
        assertEquals(2, ShadowToast.shownToastCount())
        assertFalse(home.isFinishing)
        // This press comes right after the second one, inside the two-second window, so the
        // activity finishes.
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }
}
