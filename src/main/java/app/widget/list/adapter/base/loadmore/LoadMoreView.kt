/*
 * Base for a load-more footer: subclasses build its View in onCreateView and update it for each
 * LoadState in convert.
 */
package app.widget.list.adapter.base.loadmore

import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class LoadMoreView {
    abstract fun convert(holder: BaseViewHolder, position: Int, loadState: LoadState)

    abstract fun onCreateView(parent: ViewGroup): View
}
