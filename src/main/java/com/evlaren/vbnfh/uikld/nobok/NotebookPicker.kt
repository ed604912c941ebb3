package com.evlaren.vbnfh.uikld.nobok

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import android.widget.EditText
import app.feature.base.core.notebook.NotebookActions
import app.feature.base.core.notebook.NotebookItem
import app.feature.base.core.notebook.NotebookView
import com.ys.wifi.kudflow.R

/**
 * The notebook editor: a dialog with the title and the content. Saving stores the notebook and
 * tells the view: onStatusChanged("add") for a new one, onDataChanged() for a changed one.
 */
class NotebookPicker private constructor() {

    fun pick(activity: Activity, item: NotebookItem, view: NotebookView) {
        val editor = LayoutInflater.from(activity).inflate(R.layout.dialog_notebook_edit, null)
        val title = editor.findViewById<EditText>(R.id.et_notebook_title)
        val content = editor.findViewById<EditText>(R.id.et_notebook_content)
        title.setText(item.title)
        content.setText(item.content)
        AlertDialog.Builder(activity)
            .setView(editor)
            .setNegativeButton("取消", null)
            .setPositiveButton("保存") { _, _ ->
                val isNew = item.id == 0L
                item.title = title.text.toString()
                item.content = content.text.toString()
                NotebookActions.saveNotebook(item)
                if (isNew) view.onStatusChanged("add") else view.onDataChanged()
            }
            .show()
    }

    companion object {
        val picker = NotebookPicker()
    }
}
