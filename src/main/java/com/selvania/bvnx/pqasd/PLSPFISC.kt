/*
 * Builds an amount entry screen from four parts. A keypad edits tv_amount, including sums and
 * differences that calculate evaluates; a switch toggles between expense and income; a set of
 * category entries is rebuilt on each change; and a date picker sets the date. Assigning
 * homeBillBean writes the bill held in the fields into that month group, creating its day if
 * needed, and adds the amount to the day's and the month's totals. In edit mode (isAppend 2),
 * initData reads the bill from the extras and hides the kind switch.
 */
package com.selvania.bvnx.pqasd

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.ad.loader.click
import app.base.util.common.Prefs
import app.bill.base.common.bean.HomeBillBean
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.selvania.bvnx.pqasd.vikems.PLSPFIRI
import com.ys.wifi.kudflow.R
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Bill entry screen: adds a bill (isAppend 1) or edits the one PLSPFISD passes (isAppend 2).
 * The finish key is FinishAction.
 */
class PLSPFISC : BaseActivity() {
    /**
     * 1 adds a bill and 2 edits one; set from isAppend in initData.
     */
    var mode = 1
    /**
     * Today as yyyy-MM-dd, unless edit mode replaces it.
     */
    var date: String? = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    var kind = "支出"
    /**
     * These defaults match the first entry of outTypes.
     */
    var typeName = "餐饮"
    var typeIcon = R.mipmap.ic_tabler_meal
    /**
     * The original* fields and billId are filled only in mode 2.
     */
    var originalMonth: String? = null
    var originalTime: Long = 0
    var originalDate: String? = null
    var billId: Long = 0

    /** Setting the month group writes the bill into it with the day's and the month's totals. */
    var homeBillBean = HomeBillBean()
        set(value) {
            field = value
            // tv_amount must hold a plain number here, as calculate leaves it; an expression such
            // as 1+2 makes BigDecimal throw.
            val money = BigDecimal(findViewById<TextView>(R.id.tv_amount).text.toString())
            // Removing the dashes from yyyy-MM-dd gives the yyyyMMdd number that BillFragment
            // splits into month and day.
            val time = date!!.replace("-", "").toLong()
            val days = value.dailyList ?: mutableListOf<HomeBillBean.Daily>().also { value.dailyList = it }
            val day = days.find { it.time == time } ?: HomeBillBean.Daily().also {
                it.time = time
                // Inserting at the count of later days keeps the list newest first: with days 30,
                // 20 and 10, a new 25 goes in at index 1.
                days.add(days.count { d -> d.time > time }, it)
            }
            val detail = HomeBillBean.Daily.Detail()
            detail.id = billId
            if (mode == 1) {
                // A new bill takes the stored counter plus one and stores that back, so each add
                // uses the next id; an edit keeps billId.
                detail.id = Prefs.getLong("lastBillId") + 1
                Prefs.put("lastBillId", detail.id)
            }
            detail.kind = kind
            detail.money = money.toString()
            detail.date = date!!
            detail.icon = typeIcon.toString()
            detail.typeName = typeName
            detail.remark = findViewById<PLSPFIRI>(R.id.et_remarks).text.toString()
            (day.detailList ?: mutableListOf<HomeBillBean.Daily.Detail>().also { day.detailList = it }).add(0, detail)
            if (kind == "收入") {
                // Totals are decimal strings: "12.5" plus 3 becomes "15.5".
                day.incomeAmount = BigDecimal(day.incomeAmount).add(money).toString()
                value.incomeAmount = BigDecimal(value.incomeAmount).add(money).toString()
            } else {
                day.expenditureAmount = BigDecimal(day.expenditureAmount).add(money).toString()
                value.expenditureAmount = BigDecimal(value.expenditureAmount).add(money).toString()
            }
        }

    private val outTypes = listOf(
        "餐饮" to R.mipmap.ic_tabler_meal, "交通" to R.mipmap.ic_tabler_traffic, "购物" to R.mipmap.ic_tabler_shopping,
        "服饰" to R.mipmap.ic_tabler_clothes, "美容" to R.mipmap.ic_tabler_beauty, "娱乐" to R.mipmap.ic_tabler_game,
        "通讯" to R.mipmap.ic_tabler_press, "住房" to R.mipmap.ic_tabler_house, "居家" to R.mipmap.ic_tabler_furniture,
        "孩子" to R.mipmap.ic_tabler_baby, "长辈" to R.mipmap.ic_tabler_oldman, "亲友" to R.mipmap.ic_tabler_relative,
        "学习" to R.mipmap.ic_tabler_school, "社交" to R.mipmap.ic_tabler_party, "医疗" to R.mipmap.ic_tabler_hospital,
        "日用" to R.mipmap.ic_tabler_daily, "数码" to R.mipmap.ic_tabler_digital, "汽车" to R.mipmap.ic_tabler_car,
        "礼物" to R.mipmap.ic_tabler_gift, "旅行" to R.mipmap.ic_tabler_travel, "捐赠" to R.mipmap.ic_tabler_donate,
        "快递" to R.mipmap.ic_tabler_express, "水果" to R.mipmap.ic_tabler_fruit, "蔬菜" to R.mipmap.ic_tabler_vegetables,
        "宠物" to R.mipmap.ic_tabler_pet, "零食" to R.mipmap.ic_tabler_snacks, "烟酒" to R.mipmap.ic_tabler_wine,
        "书籍" to R.mipmap.ic_tabler_book, "办公" to R.mipmap.ic_tabler_seat, "礼金" to R.mipmap.ic_tabler_whitegift,
        "维修" to R.mipmap.ic_tabler_repair, "运动" to R.mipmap.ic_tabler_sport, "其他" to R.mipmap.ic_general_selector
    )
    private val inTypes = listOf(
        "工资" to R.mipmap.ic_tabler_work, "兼职" to R.mipmap.ic_tabler_parttime, "理财" to R.mipmap.ic_tabler_invest,
        "礼金" to R.mipmap.ic_tabler_redpacket, "其他" to R.mipmap.ic_tabler_other
    )

    override fun getLayoutId(): Int = R.layout.activity_bill_entry

    /**
     * Runs from BaseActivity.onCreate after the no-argument initData. In mode 2, the billTypeName
     * and billName extras must be present.
     */
    override fun initData(savedInstanceState: Bundle?) {
        mode = intent.getIntExtra("isAppend", 1)
        if (mode == 2) {
            billId = intent.getLongExtra("billId", 0)
            originalTime = intent.getLongExtra("dailyBillId", 0)
            originalMonth = intent.getStringExtra("chooseMonth")
            originalDate = intent.getStringExtra("billDate")
            date = originalDate
            kind = intent.getStringExtra("billTypeName")!!
            typeName = intent.getStringExtra("billName")!!
            // A name missing from the current list falls back to the general icon.
            typeIcon = types().find { it.first == typeName }?.second ?: R.mipmap.ic_general_selector
            findViewById<TextView>(R.id.tv_amount).text = intent.getStringExtra("billAmount")
            findViewById<PLSPFIRI>(R.id.et_remarks).setText(intent.getStringExtra("remarks"))
            // The kind stays as it was: an edit on the same day keeps the stored kind.
            findViewById<View>(R.id.ll_kind).visibility = View.GONE
        }
        findViewById<TextView>(R.id.tv_date).text = date
        showTypes()
        // Four rows of keys, one key per character, each of equal weight, so the last row's two
        // keys are half width.
        for (row in listOf("789⌫", "456+", "123-", ".0")) {
            val line = LinearLayout(this)
            for (key in row) {
                line.addView(TextView(this).apply {
                    text = key.toString()
                    gravity = Gravity.CENTER
                    textSize = 22f
                    setPadding(0, 24, 0, 24)
                    click { press(key) }
                }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
            findViewById<LinearLayout>(R.id.ll_keypad).addView(line)
        }
    }

    /**
     * Runs after initData, so date already holds a value when the picker reads it.
     */
    override fun initListeners() {
        findViewById<TextView>(R.id.tv_finish).click { FinishAction(this@PLSPFISC).invoke() }
        findViewById<View>(R.id.tv_expenditure).click { chooseKind("支出") }
        findViewById<View>(R.id.tv_income).click { chooseKind("收入") }
        findViewById<TextView>(R.id.tv_date).click {
            // DatePickerDialog counts months from 0, hence the -1 here and the +1 below.
            val d = date!!.split("-").map { it.toInt() }
            DatePickerDialog(this@PLSPFISC, { _, y, m, day ->
                date = String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, day)
                text = date
            }, d[0], d[1] - 1, d[2]).show()
        }
    }

    private fun types() = if (kind == "收入") inTypes else outTypes

    private fun chooseKind(k: String) {
        kind = k
        // Switching kind resets the type to the first entry of that kind's list.
        typeName = types()[0].first
        typeIcon = types()[0].second
        showTypes()
    }

    private fun showTypes() {
        findViewById<TextView>(R.id.tv_expenditure).setTextColor(getColor(if (kind == "支出") R.color.tab_selected else R.color.tab_normal))
        findViewById<TextView>(R.id.tv_income).setTextColor(getColor(if (kind == "收入") R.color.tab_selected else R.color.tab_normal))
        val box = findViewById<LinearLayout>(R.id.ll_types)
        // Cleared first, so each call rebuilds the entries instead of appending to them.
        box.removeAllViews()
        for ((name, icon) in types()) {
            box.addView(TextView(this).apply {
                text = name
                setPadding(20, 8, 20, 8)
                setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
                setTextColor(getColor(if (name == typeName) R.color.tab_selected else R.color.tab_normal))
                click {
                    typeName = name
                    typeIcon = icon
                    showTypes()
                }
            })
        }
    }

    /** A keypad key into tv_amount; "+" and "-" make the expression and turn the finish key to "=". */
    fun press(key: Char) {
        val tv = findViewById<TextView>(R.id.tv_amount)
        val s = tv.text.toString()
        // This is the operand being typed, the text after the last sign: "12+3.4" gives "3.4".
        val number = s.substringAfterLast('+').substringAfterLast('-')
        // Backspace on a single character leaves "0". A second sign replaces a trailing one, so
        // "5+" then - gives "5-". A point goes in only once per operand, and as "0." right after a
        // sign. A digit replaces a lone "0".
        tv.text = when (key) {
            '⌫' -> s.dropLast(1).ifEmpty { "0" }
            '+', '-' -> {
                findViewById<TextView>(R.id.tv_finish).text = "="
                (if (s.endsWith("+") || s.endsWith("-")) s.dropLast(1) else s) + key
            }
            '.' -> if (number.contains('.')) s else s + (if (number.isEmpty()) "0." else ".")
            // At most two decimals, as FinishAction's zero check expects
            else -> if (s == "0") key.toString() else if (number.substringAfter('.', "").length >= 2) s else s + key
        }
    }

    /** Evaluates the sums and differences in tv_amount; a trailing sign is dropped. */
    fun calculate() {
        val tv = findViewById<TextView>(R.id.tv_amount)
        var sum = BigDecimal.ZERO
        // Each match is an optional sign and a number: "12+3.5-4" yields 12, +3.5 and -4, summing
        // to 11.5. A trailing sign matches nothing.
        for (m in Regex("([+-]?)([0-9.]+)").findAll(tv.text)) {
            val n = BigDecimal(m.groupValues[2])
            sum = if (m.groupValues[1] == "-") sum.subtract(n) else sum.add(n)
        }
        // toPlainString keeps 10 from showing as 1E+1 after stripTrailingZeros.
        tv.text = sum.stripTrailingZeros().toPlainString()
    }

    /** True when month a (yyyy-MM) is later than b, so it goes before b in the newest-first list. */
    fun compareDate(a: String, b: String): Boolean = a > b
}
