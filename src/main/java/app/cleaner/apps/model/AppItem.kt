/*
 * An app entry with its name, icon, a Long applicationHeat, a selection flag and a type.
 */
package app.cleaner.apps.model

import android.graphics.drawable.Drawable

data class AppItem(
    val name: String,
    val desc: String,
    val applicationHeat: Long,
    var isSelect: Boolean,
    val appIcon: Drawable,
    val type: Int
)
