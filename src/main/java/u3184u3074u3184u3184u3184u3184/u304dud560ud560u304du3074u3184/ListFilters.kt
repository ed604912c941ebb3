package u3184u3074u3184u3184u3184u3184.u304dud560ud560u304du3074u3184

import app.cleaner.apps.model.AppItem
import app.feature.base.core.notebook.NotebookActions
import app.feature.base.core.notebook.NotebookItem

object ListFilters {

    /** At most size of the apps, in their order. */
    fun firstApps(list: List<AppItem>, size: Int): List<AppItem> = list.take(size)

    /** The stored notebooks in the list with this id. */
    fun notebooksOf(id: Int): MutableList<NotebookItem> =
        NotebookActions.getNotebooks().filter { id in it.itemIds }.toMutableList()
}
