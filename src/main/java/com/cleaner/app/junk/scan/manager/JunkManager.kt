package com.cleaner.app.junk.scan.manager

import android.content.Context
import com.cleaner.app.junk.scan.FileScanner
import com.cleaner.app.junk.scan.bean.FileItem

/**
 * The junk-file manager: scans the junk files and keeps the icons of those found.
 */
class JunkManager private constructor(private val context: Context) {

    val icons = linkedSetOf<Int>()

    fun getFiles(type: Int): List<FileItem> = FileScanner.fileScanner.scan(context, type)

    @Synchronized
    fun addIcon(icon: Int) {
        icons.add(icon)
    }

    companion object {
        private var manager: JunkManager? = null

        @Synchronized
        fun with(context: Context): JunkManager =
            manager ?: JunkManager(context.applicationContext).also { manager = it }
    }
}
