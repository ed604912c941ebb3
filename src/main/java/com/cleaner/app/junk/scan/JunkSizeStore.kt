package com.cleaner.app.junk.scan

/**
 * The group totals of the last scan, in bytes, for the junk page; null once the page took them.
 */
object JunkSizeStore {
    @Volatile
    var sizes: LongArray? = null

    fun put(apk: Long, junk: Long, doc: Long) {
        sizes = longArrayOf(apk, junk, doc)
    }
}
