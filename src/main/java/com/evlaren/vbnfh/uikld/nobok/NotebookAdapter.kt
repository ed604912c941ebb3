/*
 * Binds each NotebookItem to item_notebook, putting the title and the content into their two text
 * views.
 */
package com.evlaren.vbnfh.uikld.nobok

import app.feature.base.core.notebook.NotebookItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.wifi.kudflow.R

/**
 * BaseQuickAdapter creates the view holders from the layout id, so only convert is needed.
 */
class NotebookAdapter : BaseQuickAdapter<NotebookItem, BaseViewHolder>(R.layout.item_notebook) {

    override fun convert(holder: BaseViewHolder, item: NotebookItem) {
        holder.setText(R.id.tv_notebook_title, item.title)
        holder.setText(R.id.tv_notebook_content, item.content)
    }
}
