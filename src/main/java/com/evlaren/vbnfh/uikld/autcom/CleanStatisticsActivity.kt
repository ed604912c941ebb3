/*
 * Shows a cleaning-statistics screen built from CleanStats.stats: three category sizes drawn as
 * progress bars with size labels, today's released total, and a five-day line chart.
 * updateStatistics does all the rendering from the shared stats and runs again whenever the
 * activity gets a new intent; loadRecentDays and maxOfThree are its helpers. initLayout prepares
 * the status bar and binds the back and settings icons. The settings icon opens AutoCleanDialog,
 * whose confirm callback stores the chosen time in Prefs and may broadcast it over EventBus.
 */
package com.evlaren.vbnfh.uikld.autcom

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.cleaner.apps.feature.common.CleanStats
import app.cleaner.apps.AutoCleanDialog
import app.cleaner.apps.feature.common.FileSizeFormatter
import com.cleaner.app.junk.scan.bean.AutoCleanEvent
import app.cleaner.apps.feature.common.model.DayItem
import com.evlaren.vbnfh.uikld.autcom.chlrdf.LineChartView
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.ys.wifi.kudflow.R
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal
import app.base.library.util.DateUtils
import app.base.util.common.Prefs
import app.ad.loader.click
import lib.util.base.core.StatusBarUtil

class CleanStatisticsActivity : BaseActivity(), View.OnClickListener {

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * A relaunch that reaches this existing instance re-reads CleanStats, so the numbers shown
     * match the stats at that moment.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        updateStatistics()
    }

    /**
     * A new dialog is created on every tap, and its listener is attached before show() so a
     * confirm is never missed.
     */
    fun showAutoCleanDialog() {
        val dialog = AutoCleanDialog(this)
        dialog.setOnConfirmListener(object : AutoCleanDialog.OnConfirmListener {
            override fun onConfirm(time: Long) {
                Prefs.put("autoCleanTime", time)
                // The time is always saved; AutoCleanEvent is posted only while autoCleanIsOpen is
                // true.
                if (Prefs.getBoolean("autoCleanIsOpen")) {
                    EventBus.getDefault().post(AutoCleanEvent(time))
                }
            }
        })
        dialog.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_clean_statistics
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        // Both flags are set to true every time the layout is initialised, overwriting whatever
        // value was stored before.
        Prefs.put("isFirst", true)
        Prefs.put("isFirstWifi", true)
        StatusBarUtil.setTitleBarPadding(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarUtil.setLightMode(this)
        bindButtons()
    }

    /**
     * Reads only CleanStats.stats, where sizeAt(0..2) are the three category sizes and
     * sizeOfDay(n) is the total for n days before today.
     */
    override fun updateStatistics() {
        // Each bar is scaled against the largest of the three categories
        val num =
            maxOfThree(CleanStats.stats.sizeAt(0), CleanStats.stats.sizeAt(1), CleanStats.stats.sizeAt(2))
        // For example, sizes 200, 50 and 0 give num = 200 and bars of 100, 25 and 0. If all three
        // are 0, then 0/0 is NaN and toInt() turns it into 0, so every bar is empty.
        findViewById<ProgressBar>(R.id.pb_system).progress =
            ((CleanStats.stats.sizeAt(0) / num) * 100).toInt()
        findViewById<ProgressBar>(R.id.pb_install_package).progress =
            ((CleanStats.stats.sizeAt(1) / num) * 100).toInt()
        findViewById<ProgressBar>(R.id.pb_memory).progress =
            ((CleanStats.stats.sizeAt(2) / num) * 100).toInt()
        loadRecentDays()
        // Count and unit are formatted separately from the same value for today (day 0), so the
        // two views together show one size.
        findViewById<AppCompatTextView>(R.id.number).text =
            FileSizeFormatter.formatCount(CleanStats.stats.sizeOfDay(0).toLong())
        findViewById<AppCompatTextView>(R.id.tv_unit).text =
            FileSizeFormatter.formatUnit(CleanStats.stats.sizeOfDay(0).toLong())
        // Prefixes today's formatted size with today's date in month/day form.
        findViewById<AppCompatTextView>(R.id.tv_clean_number).text = "${
            DateUtils.getBeforeDayMd(0,
                "MM月dd日")
        }累计释放："+FileSizeFormatter.formatFileSize(CleanStats.stats.sizeOfDay(0).toLong())

        findViewById<AppCompatTextView>(R.id.system_number).text =
            FileSizeFormatter.formatFileSize(CleanStats.stats.sizeAt(0).toLong())

        findViewById<AppCompatTextView>(R.id.install_package_number).text =
            FileSizeFormatter.formatFileSize(CleanStats.stats.sizeAt(1).toLong())

        findViewById<AppCompatTextView>(R.id.memory_number).text =
            FileSizeFormatter.formatFileSize(CleanStats.stats.sizeAt(2).toLong())

    }

    fun bindButtons() {
        findViewById<ImageView>(R.id.im_finish).click {
            onBackPressed()
        }
        findViewById<AppCompatImageView>(R.id.im_setting).click { showAutoCleanDialog() }
    }

    /**
     * The list is built from oldest to newest: index 0 is four days ago and index 4 is today. Each
     * entry carries the date label, the raw size as a BigDecimal, and the formatted size text.
     */
    fun loadRecentDays() {
        val days = mutableListOf<DayItem>()
        days.add(DayItem(DateUtils.getBeforeDayMd(4, "MM-dd"), BigDecimal(CleanStats.stats.sizeOfDay(4)),
            FileSizeFormatter.formatFileSize(CleanStats.stats.sizeOfDay(4).toLong())))
        days.add(DayItem(DateUtils.getBeforeDayMd(3, "MM-dd"), BigDecimal(CleanStats.stats.sizeOfDay(3)),
            FileSizeFormatter.formatFileSize(CleanStats.stats.sizeOfDay(3).toLong())))
        days.add(DayItem(DateUtils.getBeforeDayMd(2, "MM-dd"), BigDecimal(CleanStats.stats.sizeOfDay(2)),
            FileSizeFormatter.formatFileSize(CleanStats.stats.sizeOfDay(2).toLong())))
        days.add(DayItem(DateUtils.getBeforeDayMd(1, "MM-dd"), BigDecimal(CleanStats.stats.sizeOfDay(1)),
            FileSizeFormatter.formatFileSize(CleanStats.stats.sizeOfDay(1).toLong())))
        days.add(DayItem(DateUtils.getBeforeDayMd(0, "MM-dd"), BigDecimal(CleanStats.stats.sizeOfDay(0)),
            FileSizeFormatter.formatFileSize(CleanStats.stats.sizeOfDay(0).toLong())))

        // The whole list replaces the chart's data in one call.
        findViewById<LineChartView>(R.id.lineChartView).setMData(days)

    }

    /**
     * Ties keep the earlier argument, because each later value replaces max only when it is
     * strictly greater.
     */
    fun maxOfThree(a: Double, b: Double, c: Double): Double {
        var max = a
        if (b > max) max = b
        if (c > max) max = c
        return max
    }

}
