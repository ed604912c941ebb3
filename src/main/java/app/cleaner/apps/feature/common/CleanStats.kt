package app.cleaner.apps.feature.common

import app.base.library.util.DateUtils
import app.base.util.common.Prefs

/**
 * Bytes freed by cleaning, per category (0 system junk, 1 installation packages, 2 documents) and
 * per day, kept in the preferences.
 */
class CleanStats private constructor() {

    fun sizeAt(category: Int): Double = Prefs.getLong("clean_category_$category").toDouble()

    fun sizeOfDay(daysAgo: Int): Double = Prefs.getLong(dayKey(daysAgo)).toDouble()

    fun record(category: Int, bytes: Long) {
        Prefs.put("clean_category_$category", Prefs.getLong("clean_category_$category") + bytes)
        Prefs.put(dayKey(0), Prefs.getLong(dayKey(0)) + bytes)
    }

    private fun dayKey(daysAgo: Int) = "clean_day_" + DateUtils.getBeforeDayMd(daysAgo, "yyyyMMdd")

    companion object {
        val stats = CleanStats()
    }
}
