/*
 * Orders the apps by applicationHeat, highest first, into a new list and leaves the input
 * unchanged.
 */
package u3184u3074u3184u3184u3184u3184.u304dud560ud560u304du3074u3184

import app.cleaner.apps.model.AppItem

object ListSorters {

    /** The apps hottest first. */
    fun hottestFirst(list: MutableList<AppItem>): List<AppItem> = list.sortedByDescending { it.applicationHeat }
}
