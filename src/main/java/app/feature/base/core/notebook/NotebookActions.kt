package app.feature.base.core.notebook

import app.ad.loader.getNotebookId
import app.base.util.common.Prefs
import com.google.gson.Gson

/**
 * The stored notebooks, kept as JSON in the preferences store.
 */
object NotebookActions {
    private const val KEY = "notebooks"
    private val gson = Gson()

    /** The lists a new notebook goes into: the current one. */
    fun getItemIds(): MutableList<Int> = mutableListOf(getNotebookId())

    fun getNotebooks(): MutableList<NotebookItem> =
        gson.fromJson(Prefs.getString(KEY), Array<NotebookItem>::class.java)?.toMutableList() ?: mutableListOf()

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
        Prefs.put(KEY, gson.toJson(notebooks))
    }

    fun deleteNotebook(item: NotebookItem) {
        Prefs.put(KEY, gson.toJson(getNotebooks().filter { it.id != item.id }))
    }
}
