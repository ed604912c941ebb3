package com.cleaner.app.junk.scan.manager

import android.content.Context
import com.cleaner.app.junk.scan.SingleBillBean
import com.cleaner.app.junk.scan.bean.FileItem

/**
 * The junk-file manager (not a dialog): scans the junk files and keeps the icons of those found.
 */
class ConfirmDialog private constructor(private val context: Context) {

    val icons = linkedSetOf<Int>()

    fun getFiles(type: Int): List<FileItem> = SingleBillBean.fileScanner.scan(context, type)

    @Synchronized
    fun addIcon(icon: Int) {
        icons.add(icon)
    }

    companion object {
        private var manager: ConfirmDialog? = null

        @Synchronized
        fun with(context: Context): ConfirmDialog =
            manager ?: ConfirmDialog(context.applicationContext).also { manager = it }
    }
}
