/*
 * A scanned file: name, path, size in bytes, selection, icon id and type.
 */
package com.cleaner.app.junk.scan.bean

data class FileItem(
    val name: String,
    val path: String,
    val size: Long,
    var selected: Boolean,
    val icon: Int,
    val type: Int
)
