package com.cleaner.app.junk.scan

import android.content.Context
import android.os.Environment
import com.cleaner.app.junk.scan.bean.FileItem
import java.util.concurrent.ConcurrentHashMap

/**
 * Finds the files of one type on the external storage: 11 installation packages, 1 junk (logs,
 * temporary and backup files), 7 documents. The last result of each type is kept for the clean.
 */
class FileScanner private constructor() {

    private val found = ConcurrentHashMap<Int, List<FileItem>>()

    fun scan(context: Context, type: Int): List<FileItem> {
        val extensions = EXTENSIONS[type] ?: return emptyList()
        val files = Environment.getExternalStorageDirectory().walkTopDown()
            .filter { it.isFile && it.extension.lowercase() in extensions }
            .map { FileItem(it.name, it.path, it.length(), true, ICONS.getValue(type), type) }
            .toList()
        found[type] = files
        return files
    }

    fun found(type: Int): List<FileItem> = found[type].orEmpty()

    companion object {
        val fileScanner = FileScanner()

        private val EXTENSIONS = mapOf(
            11 to setOf("apk"),
            1 to setOf("log", "tmp", "temp", "bak"),
            7 to setOf("txt", "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx")
        )

        private val ICONS = mapOf(
            11 to android.R.drawable.sym_def_app_icon,
            1 to android.R.drawable.ic_menu_delete,
            7 to android.R.drawable.ic_menu_agenda
        )
    }
}
