/*
 * Finds one level by dividing by 1024 until the value drops below 1024 or reaches TB. formatCount
 * and formatUnit both use that level, so they always agree.
 */
package app.cleaner.apps.feature.common

import java.text.DecimalFormat

/**
 * Formats a size in bytes in the largest unit it reaches, e.g. 1536 as "1.50" and "KB".
 */
object FileSizeFormatter {
    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB")

    private fun level(size: Long): Int {
        var level = 0
        var value = size.toDouble()
        while (value >= 1024 && level < UNITS.size - 1) {
            value /= 1024
            level++
        }
        return level
    }

    fun formatCount(size: Long): String {
        val level = level(size)
        // Plain bytes print as a whole number: 512 gives "512" and "B", while 1048576 gives "1.00"
        // and "MB".
        return if (level == 0) "$size" else DecimalFormat("0.00").format(size / Math.pow(1024.0, level.toDouble()))
    }

    fun formatUnit(size: Long): String = UNITS[level(size)]

    fun formatFileSize(size: Long): String = formatCount(size) + formatUnit(size)
}
