package com.evlaren.vbnfh.uikld.nobok

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.evlaren.vbnfh.uikld.baklds.BaseActivity
import com.ys.wifi.kudflow.R
import u3184u3074u3184u3184u3184u3184.u304dud560ud560u304du3074u3184.ListFilters
import app.feature.base.core.notebook.NotebookActions
import app.feature.base.core.notebook.NotebookView
import app.feature.base.core.notebook.DeleteDialog
import app.feature.base.core.notebook.NotebookItem
import app.ad.loader.click
import app.ad.loader.getNotebookId
import app.ad.loader.loadGGIn
import app.ad.loader.loadGGNative

class NotebookListActivity : BaseActivity(), NotebookView {

    private var adapter: NotebookAdapter? = null
    private var deleteDialog: DeleteDialog? = null
    /**
     * Fetched once when the activity is built, then passed into every new NotebookItem that the
     * add button creates.
     */
    private val itemIds = NotebookActions.getItemIds()
    /**
     * Replaced whole by loadNotebooks; item clicks index into it by adapter position, so it must
     * stay the same list that was last given to the adapter.
     */
    var notebooks: MutableList<NotebookItem> = mutableListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_notebook_list
    }

    /**
     * Nothing reloads here; the list refreshes only through onDataChanged and onStatusChanged.
     */
    override fun onResume() {
        super.onResume()
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadGGNative(findViewById<RelativeLayout>(R.id.rl_notebook_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_notebook_add).apply {
            click {
                loadGGIn {
                    // The activity goes in twice, as the first and third arguments; a blank
                    // NotebookItem carrying only itemIds marks a new notebook.
                    NotebookPicker.picker.pick(
                        this@NotebookListActivity,
                        NotebookItem(itemIds = itemIds),
                        this@NotebookListActivity,
                    )
                }
            }
        }

        // Two staggered columns, with vertical scrolling turned off on the grid itself.
        val layoutManager: StaggeredGridLayoutManager =
            object : StaggeredGridLayoutManager(2, VERTICAL) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        findViewById<RecyclerView>(R.id.recycler_notebook).let {
            it.layoutManager = layoutManager
            adapter = NotebookAdapter()
            it.adapter = adapter
            // The delete icon must be registered as a child click view, or the child click
            // listener below never fires for it.
            adapter?.addChildClickViewIds(R.id.iv_notebook_delete)

            adapter?.setOnItemClickListener { adapter, view, position ->
                loadGGIn {
                    // Reads from notebooks, while the delete handler reads adapter.data; both hold
                    // the same items only while loadNotebooks keeps them in step.
                    NotebookPicker.picker.pick(
                        this@NotebookListActivity,
                        notebooks[position],
                        this@NotebookListActivity,
                    )
                }
            }

            adapter?.setOnItemChildClickListener { adapter, view, position ->
                val data = adapter.data[position] as NotebookItem
                when (view.id) {
                    R.id.iv_notebook_delete -> {
                        loadGGIn {
                            // The dialog is built on the first delete and reused after that; its
                            // listener is set again on each click, so it deletes the item tapped
                            // last.
                            if (deleteDialog == null) {
                                deleteDialog = DeleteDialog(this@NotebookListActivity)
                            }
                            deleteDialog?.also {
                                it.setOnDeleteListener(object : DeleteDialog.OnDeleteListener {
                                    override fun delete() {
                                        // After a delete the list is fetched again rather than
                                        // edited in place, so the adapter matches the stored
                                        // notebooks.
                                        NotebookActions.deleteNotebook(data)
                                        loadNotebooks()
                                    }
                                })
                                it.show()
                            }
                        }
                    }

                    else -> {}
                }
            }
        }
        // The saved notebooks show as the screen opens, through the same callback as a change.
        onDataChanged()
    }

    fun loadNotebooks() {
        // For example, if the query returns no notebooks, notebooks becomes an empty list, the
        // adapter is cleared, and the empty layout is shown.
        notebooks = ListFilters.notebooksOf(getNotebookId())
        // Both branches call setList; only an empty result also sets the empty view.
        if (notebooks.isNotEmpty()) {
            adapter?.setList(notebooks)
        } else {
            adapter?.setList(notebooks)
            adapter?.setEmptyView(R.layout.view_notebook_empty)
        }
    }

    override fun onDataChanged() {
        loadNotebooks()
    }

    override fun onStatusChanged(status: String) {
        // Only the status "add" triggers a reload; any other status is ignored.
        if (status == "add") {
            loadNotebooks()
        }
    }
}
