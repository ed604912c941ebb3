package wifitool.speed.model.data

import java.util.Locale

object SizeFormatter {

    class SizeEntry(val value: Double, val unit: String)

    private val units = arrayOf("B", "KB", "MB", "GB")

    /** size in the largest unit (1024 steps) that keeps the value at 1 or more. */
    fun formatSize(size: Long): SizeEntry {
        var value = size.toDouble()
        var i = 0
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        return SizeEntry(value, units[i])
    }

    fun formatDouble(value: Double): String = String.format(Locale.US, "%.2f", value)
}
