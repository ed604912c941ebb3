package com.cleaner.app.junk.scan.bean

/**
 * The timed clean's deadline, in epoch seconds.
 */
class AutoCleanEvent(private val time: Long) {
    fun getDeadline(): Long = time
}
