/*
 * Bottom dialog for a timed auto-clean setting: an on/off switch kept in Prefs under
 * "autoCleanIsOpen", plus an hour and minute choice whose date part is today. initView wires the
 * confirm button and the switch, then initTimePickers fills two PLSPFIRK views and keeps the hour
 * and minute fields in step with their selections. On confirm, the stored year, month, day, hour
 * and minute become epoch seconds through getTimeSeconds and go to listener, then the dialog
 * closes. The switch is saved on each tap, whether or not the user confirms.
 */
package app.cleaner.apps

import android.animation.AnimatorSet
import android.content.Context

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.evlaren.vbnfh.uikld.autcom.dapic.PLSPFIRK
import com.ys.wifi.kudflow.R

import java.util.Calendar

import app.ad.loader.click
import app.base.loader.BaseBottomDialog
import app.base.util.common.Prefs

/**
 * 定时清理设置弹窗
 *
 */
class AutoCleanDialog(mContext: Context) : BaseBottomDialog(mContext) {


    // 年月日
    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0
    /**
     * Hour 0–23 and minute 0–59, first taken from the clock in initTimePickers and then replaced
     * by the pickers' select callbacks.
     */
    private var hour: Int = 0
    private var minute: Int = 0

    /**
     * Stays null until setOnConfirmListener is called; confirming then only dismisses the dialog.
     */
    var listener: OnConfirmListener? = null
        private set

    override fun getLayoutRes() = R.layout.dialog_auto_clean

    override fun initView() {
        findViewById<AppCompatTextView>(R.id.tv_sure).click {
            // Uses the fields as they stand at tap time, so the date is the one captured when
            // initTimePickers ran.
            val currentTime = getTimeSeconds(year, month, day, hour, minute)
            listener?.onConfirm(currentTime)
            dismiss()
        }
        // A var because the click handler below flips this captured local, so the icon and the
        // saved value follow each tap.
        var isOpen = Prefs.getBoolean("autoCleanIsOpen")

        findViewById<AppCompatImageView>(R.id.im_open).setImageResource(if (isOpen) R.mipmap.ic_switch_on else R.mipmap.ic_switch_off)
        println("当前的开关是否开启$isOpen")
        findViewById<AppCompatImageView>(R.id.im_open).click {
            isOpen = !isOpen
            findViewById<AppCompatImageView>(R.id.im_open).setImageResource(if (isOpen) R.mipmap.ic_switch_on else R.mipmap.ic_switch_off)
            Prefs.put("autoCleanIsOpen", isOpen)
        }
        initTimePickers()
    }

    fun initTimePickers() {
        val calendar = Calendar.getInstance()

        // 年月日只取当前日期，不提供选择器
        year = Calendar.getInstance().get(Calendar.YEAR)
        // Stored 1-based here; getTimeSeconds subtracts one again because Calendar months start at
        // 0.
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DAY_OF_MONTH)

        // 初始化小时选择器
        hour = calendar.get(Calendar.HOUR_OF_DAY)
        // hours(24, 0) yields "00" to "23", and padZero gives the current hour the same two-digit
        // form, so setSelected receives a label that is in the list.
        findViewById<PLSPFIRK>(R.id.pv_hour).setData(hours(24, 0))
        findViewById<PLSPFIRK>(R.id.pv_hour).setSelected(padZero(hour, 2))

        // 初始化分钟选择器
        minute = calendar.get(Calendar.MINUTE)
        findViewById<PLSPFIRK>(R.id.pv_minute).setData(hours(60, 0))
        findViewById<PLSPFIRK>(R.id.pv_minute).setSelected(padZero(minute, 2))

        // The picker hands back its two-digit label, such as "07", which toInt turns into 7.
        findViewById<PLSPFIRK>(R.id.pv_hour).setOnSelectListener { _, s ->
            hour = s.toInt()

        }
        findViewById<PLSPFIRK>(R.id.pv_minute).setOnSelectListener { _, s ->
            minute = s.toInt()


        }

    }

    /**
     * Left-pads with zeros up to length: padZero(7, 2) gives "07", while longer input such as 123
     * comes back unchanged.
     */
    fun padZero(number: Int, length: Int): String {
        var numberString = "$number"
        while (numberString.length < length) {
            numberString = "0$numberString"
        }
        return numberString
    }

    /*
      获取指定时间戳(秒)
         */
    private fun getTimeSeconds(
        year: Int?,
        month: Int?,
        day: Int?,
        hour: Int?,
        minute: Int?
    ): Long {

        val calendar = Calendar.getInstance()
        // clear() zeroes every field, so seconds and milliseconds stay 0 and the result falls on a
        // whole minute in the default time zone.
        calendar.clear()

        year?.let { calendar[Calendar.YEAR] = it }
        month?.let { calendar[Calendar.MONTH] = it - 1 }
        day?.let { calendar[Calendar.DAY_OF_MONTH] = it }
        hour?.let { calendar[Calendar.HOUR_OF_DAY] = it }
        minute?.let { calendar[Calendar.MINUTE] = it }
        return calendar.timeInMillis / 1000
    }

    /**
     * Produces maxHour two-digit labels starting at startCount: hours(60, 0) gives "00" through
     * "59".
     */
    fun hours(maxHour: Int, startCount: Int): MutableList<String> {
        val hours = mutableListOf<String>()
        (startCount until maxHour + startCount).forEach {
            hours.add(padZero(it, 2))
        }
        return hours
    }

    override fun getDimAmount() = 0.8f

    override fun getEnterAnimator(): AnimatorSet? = null

    override fun getExitAnimator(): AnimatorSet? = null


    interface OnConfirmListener {
        fun onConfirm(time: Long)
    }

    public fun setOnConfirmListener(listener: OnConfirmListener) {
        this.listener = listener
    }


}
