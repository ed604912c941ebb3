package app.feature.base.core.notebook

/** A screen told when its notebooks change. */
interface NotebookView {
    fun onDataChanged()

    fun onStatusChanged(status: String)
}
