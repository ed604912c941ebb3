/*
 * Binds each TipItem to an rv_tip_item row, setting its title and showing one of two icons based
 * on isHighlighted.
 */
package com.evlaren.vbnfh.uikld.poocl

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.wifi.kudflow.R
import app.cleaner.tip.data.model.TipItem

class TipAdapter(mcontext: Context) :
    BaseQuickAdapter<TipItem, BaseViewHolder>(R.layout.rv_tip_item) {
    override fun convert(holder: BaseViewHolder, item: TipItem) {
        holder.setText(R.id.tv_tip, item.title)
        // Both branches set both icons, because a recycled holder keeps whatever visibility the
        // previous item left behind.
        if (!item.isHighlighted) {
            holder.setVisible(R.id.iv_tip, true)
            holder.setGone(R.id.iv_tip_gou, true)
        } else {
            holder.setGone(R.id.iv_tip, true)
            holder.setVisible(R.id.iv_tip_gou, true)
        }

    }
}
