package u3184u3074u3184u3184u3184u3184.u304dud560ud560u304du3074u3184

import app.cleaner.apps.model.AppBill
import app.feature.base.core.notebook.NotebookActions
import app.feature.base.core.notebook.NotebookItem

object u3074u3074ud560ud560u3074 {

    /** At most size of the apps, in their order. */
    fun ㆄ할할きぴㆄき(list: List<AppBill>, size: Int): List<AppBill> = list.take(size)

    /** The stored notebooks in the list with this id. */
    fun ㆄきぴきㆄきぴ(id: Int): MutableList<NotebookItem> =
        NotebookActions.getNotebooks().filter { id in it.itemIds }.toMutableList()
}
