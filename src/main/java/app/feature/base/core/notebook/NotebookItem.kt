package app.feature.base.core.notebook

/**
 * One notebook; itemIds are the ids of the notebook lists it is shown in, id 0 until it is stored.
 */
data class NotebookItem(
    var id: Long = 0,
    var title: String = "",
    var content: String = "",
    var itemIds: MutableList<Int> = mutableListOf(),
)
