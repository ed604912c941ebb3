package app.base.library.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    /** The date daysAgo days before today in the pattern, e.g. getBeforeDayMd(1, "MM-dd"). */
    fun getBeforeDayMd(daysAgo: Int, pattern: String): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, -daysAgo)
        return format(calendar.time, pattern)
    }

    fun format(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
