/*
 * Tests bill keeping. Entries are made on PLSPFISC's keypad and shown as rows in the second tab.
 * PLSPFISD shows one bill, and its edit and delete go back through PLSPFISC. Month and day totals
 * are read from the rows and from DataCache's "billInfoList". The rules covered are the finish
 * key's evaluate-then-save order, the two-decimal cap, the rejection of amounts at or below zero,
 * moving a bill to another month, and a second delete from a stale screen.
 */
package com.selvania.bvnx.pqasd

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bill.base.common.bean.BillInfo
import app.bill.base.common.bean.SingleBillBean
import app.bill.base.common.cache.DataCache
import com.evlaren.vbnfh.uikld.PLSPFIRN
import com.ys.wifi.kudflow.AppStart
import com.ys.wifi.kudflow.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BillsTest {
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * For each label, clicks the first touchable in the container whose text equals it. The cast
     * expects every touchable there to be a TextView.
     */
    private fun tap(a: Activity, box: Int, keys: List<String>) = keys.forEach { k ->
        a.findViewById<ViewGroup>(box).touchables.first { (it as TextView).text == k }.performClick()
    }

    /**
     * Each character is one key press: "⌫⌫20" presses backspace twice, then 2 and 0.
     */
    private fun keys(a: Activity, s: String) = tap(a, R.id.ll_keypad, s.map { it.toString() })

    private fun finishKey(a: Activity) {
        a.findViewById<View>(R.id.tv_finish).performClick()
        AppStart.idle()
    }

    /**
     * Taps tab one and then tab two before reading, and passes 100 ms for layout. Month and day
     * header rows are included in what it returns.
     */
    private fun rows(home: PLSPFIRN): List<View> {
        home.findViewById<View>(R.id.ll_one).performClick()
        home.findViewById<View>(R.id.ll_two).performClick()
        AppStart.pass(100)
        val list = home.findViewById<RecyclerView>(R.id.rv_bills)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun shown(rows: List<View>) = rows.map {
        it.findViewById<TextView>(R.id.tv_name).text.toString() + "|" + it.findViewById<TextView>(R.id.tv_money).text
    }

    /**
     * DatePickerDialog months start at zero, so (2024, 2, 15) is 15 March.
     */
    private fun pickDate(a: Activity, y: Int, m: Int, d: Int) {
        a.findViewById<View>(R.id.tv_date).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(y, m, d) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.idle()
    }

    /**
     * Month entries are read straight from the cache; the !! fails if nothing was saved.
     */
    private fun months() = DataCache.getInstance().get<List<BillInfo>>("billInfoList")!!

    @Test
    fun billsFromTabTwo() {
        val home = AppStart.home<PLSPFIRN>()
        home.findViewById<View>(R.id.ll_two).performClick()
        AppStart.idle()
        // Taps add and returns the PLSPFISC it starts.
        val add = { home.findViewById<View>(R.id.tv_add).performClick(); AppStart.next<PLSPFISC>(home) }
        val out = add()
        // The default kind and type are kept; the rows below show 12 saved as a 餐饮 expense.
        keys(out, "12")
        finishKey(out)
        val income = add()
        tap(income, R.id.ll_kind, listOf("收入"))
        tap(income, R.id.ll_types, listOf("工资"))
        keys(income, "100+5")
        finishKey(income)
        // The first finish evaluates 100+5 to 105 and the second saves it.
        finishKey(income)
        val month = SimpleDateFormat("yyyy-MM").format(Date())
        val day = SimpleDateFormat("M月d日").format(Date())
        // Two headers carry the totals, then the bills follow: the later-added income before the
        // expense, so row 3 is the 12.
        assertEquals(listOf("$month|收入 105  支出 12", "$day|收入 105  支出 12", "工资|+105", "餐饮|-12"), shown(rows(home)))

        rows(home)[3].performClick()
        val detail = AppStart.next<PLSPFISD>(home)
        assertEquals("支出 餐饮 12", "${text(detail, R.id.tv_type_name)} ${text(detail, R.id.tv_bill_name)} ${text(detail, R.id.tv_amount)}")
        detail.findViewById<View>(R.id.tv_editor).performClick()
        // The request is read before AppStart.next takes the started activity, because
        // receiveResult needs it.
        val request = shadowOf(detail).peekNextStartedActivityForResult().intent
        val editor = AppStart.next<PLSPFISC>(detail)
        // Two backspaces remove "12", then 20 is typed.
        keys(editor, "⌫⌫20")
        finishKey(editor)
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast())
        // The editor's result is handed back to the detail screen by the test.
        shadowOf(detail).receiveResult(request, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        assertEquals("20", text(detail, R.id.tv_amount))

        rows(home)[2].performClick()
        val other = AppStart.next<PLSPFISD>(home)
        other.findViewById<View>(R.id.tv_delete).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.idle()
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast())
        assertTrue(other.isFinishing)
        // With the income deleted, the totals drop to income 0 and expense 20.
        assertEquals(listOf("$month|收入 0  支出 20", "$day|收入 0  支出 20", "餐饮|-20"), shown(rows(home)))
    }

    @Test
    fun finishKeyRulesMovedDateAndDelete() {
        val entry = Robolectric.buildActivity(PLSPFISC::class.java).setup().get()
        keys(entry, ".000")
        // A leading dot becomes "0.", and input stops at two decimals.
        assertEquals("0.00", text(entry, R.id.tv_amount))
        finishKey(entry)
        // Zero is rejected; this is the first toast.
        assertEquals("输入金额必须大于0~ 1", "${ShadowToast.getTextOfLatestToast()} ${ShadowToast.shownToastCount()}")
        keys(entry, "⌫⌫⌫⌫12.345")
        // Four backspaces clear "0.00"; the third decimal of 12.345 is ignored, leaving 12.34.
        assertEquals("12.34", text(entry, R.id.tv_amount))
        keys(entry, "⌫⌫⌫⌫⌫5-9")
        // While an expression is pending, the finish key reads "=".
        assertEquals("=", text(entry, R.id.tv_finish))
        finishKey(entry)
        assertEquals("-4", text(entry, R.id.tv_amount))
        // The result −4 is rejected: second toast, nothing cached, screen left open.
        finishKey(entry)
        assertEquals("输入金额必须大于0~ 2", "${ShadowToast.getTextOfLatestToast()} ${ShadowToast.shownToastCount()}")
        assertEquals(null, DataCache.getInstance().get<List<BillInfo>>("billInfoList"))
        assertFalse(entry.isFinishing)
        keys(entry, "⌫⌫5+3")
        finishKey(entry)
        // Two backspaces clear "−4"; 5+3 evaluates to 8 and the key returns to its done label.
        assertEquals("8 完成", "${text(entry, R.id.tv_amount)} ${text(entry, R.id.tv_finish)}")
        // Month 2 is March, so the bill is dated 2024-03-15.
        pickDate(entry, 2024, 2, 15)
        finishKey(entry)
        assertTrue(entry.isFinishing)
        val id = months()[0].homeBillBean!!.dailyList!![0].detailList!![0].id

        val edit = Intent().putExtra("isAppend", 2).putExtra("billId", id).putExtra("dailyBillId", 20240315L)
            .putExtra("billTypeName", "支出").putExtra("billName", "餐饮").putExtra("billAmount", "8")
            .putExtra("billDate", "2024-03-15").putExtra("remarks", "").putExtra("chooseMonth", "2024-03")
        // isAppend 2 and the existing ids open the entry screen as an editor of that bill.
        val editor = Robolectric.buildActivity(PLSPFISC::class.java, edit).setup().get()
        // Month 3 moves the bill to 2 April.
        pickDate(editor, 2024, 3, 2)
        finishKey(editor)
        // Only April remains: March emptied when its only bill moved, and the bill kept its id.
        val april = months().single()
        val moved = april.homeBillBean!!.dailyList!!.single()
        assertEquals("2024-04 8 20240402 8 $id", "${april.date} ${april.homeBillBean!!.expenditureAmount} ${moved.time} ${moved.expenditureAmount} ${moved.detailList!!.single().id}")
        val bean = shadowOf(editor).resultIntent.getSerializableExtra("singleBillBean") as SingleBillBean
        // The result intent carries the moved bill with its new date.
        assertEquals("2024-04-02 8", "${bean.date} ${bean.amount}")

        val detail = Robolectric.buildActivity(PLSPFISD::class.java, Intent().putExtra("billId", id)
            .putExtra("dailyBillId", 20240402L).putExtra("billTypeName", "支出").putExtra("billName", "餐饮")
            .putExtra("billAmount", "8").putExtra("billDate", "2024-04-02").putExtra("chooseMonth", "2024-04")).setup().get()
        // A second screen for the same bill, opened before either delete.
        val stale = Robolectric.buildActivity(PLSPFISD::class.java, detail.intent).setup().get()
        for (screen in listOf(detail, stale)) {
            screen.findViewById<View>(R.id.tv_delete).performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            AppStart.idle()
        }
        // After both deletes, April has no expense and no day entries.
        assertEquals("0 0", months().single().homeBillBean!!.let { "${it.expenditureAmount} ${it.dailyList!!.size}" })
        // the bill is gone, so the second screen's delete is no success
        assertEquals("true false 4", "${detail.isFinishing} ${stale.isFinishing} ${ShadowToast.shownToastCount()}")
    }
}
