/*
 * Binds each Drawable in the list to the iv_img view of an rv_temp_img row, loading it through
 * Glide with the context given at construction.
 */
package com.evlaren.vbnfh.uikld.poocl

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ys.wifi.kudflow.R
import com.bumptech.glide.Glide

class ImageAdapter(val mcontext: Context) :
    BaseQuickAdapter<Drawable, BaseViewHolder>(R.layout.rv_temp_img) {
    // 这里的item就是Drawable类型的，不在需要强转了
    override fun convert(holder: BaseViewHolder, item: Drawable) {
        // Glide requests are scoped to mcontext, and into() replaces any earlier load on a
        // recycled view.
        Glide.with(mcontext)
            .load(item)
            .into(holder.getView<ImageView>(R.id.iv_img))
    }
}
