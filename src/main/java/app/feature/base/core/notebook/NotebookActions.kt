package app.feature.base.core.notebook

import app.ad.loader.getNotebookId
import app.bill.base.common.cache.DataCache

/**
 * The stored notebooks, kept in the app's JSON cache.
 */
object NotebookActions {
    private const val KEY = "notebooks"

    /** The lists a new notebook goes into: the current one. */
    fun getItemIds(): MutableList<Int> = mutableListOf(getNotebookId())

    fun getNotebooks(): MutableList<NotebookItem> =
        DataCache.getInstance().get<MutableList<NotebookItem>>(KEY) ?: mutableListOf()

    /** Replaces the stored notebook with item's id, or adds item under a new id. */
    fun saveNotebook(item: NotebookItem) {
        val notebooks = getNotebooks()
        val index = notebooks.indexOfFirst { it.id == item.id }
        if (index < 0) {
            item.id = (notebooks.maxOfOrNull { it.id } ?: 0) + 1
            notebooks.add(item)
        } else {
            notebooks[index] = item
        }
        DataCache.getInstance().put(KEY, notebooks)
    }

    fun deleteNotebook(item: NotebookItem) {
        DataCache.getInstance().put(KEY, getNotebooks().filter { it.id != item.id })
    }
}
