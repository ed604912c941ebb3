/*
 * Tests NotebookListActivity. One flow reaches it from the third tab, adds two notebooks through
 * the entry dialog, edits one, deletes the other, and checks that the change persists into a fresh
 * launch. Another test calls the activity's status and data callbacks directly after writing
 * through NotebookActions. It checks which status reloads the list, and that only notebooks with
 * the current item ids are shown.
 */
package com.evlaren.vbnfh.uikld.nobok

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.feature.base.core.notebook.NotebookActions
import app.feature.base.core.notebook.NotebookItem
import com.evlaren.vbnfh.uikld.PLSPFIRN
import com.ys.wifi.kudflow.AppStart
import com.ys.wifi.kudflow.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NotebookListActivityTest {

    private fun open() = Robolectric.buildActivity(NotebookListActivity::class.java).setup().get()

    private fun adapter(act: NotebookListActivity) =
        act.findViewById<RecyclerView>(R.id.recycler_notebook).adapter as NotebookAdapter

    private fun titles(act: NotebookListActivity) = adapter(act).data.map { it.title }

    /**
     * The latest dialog, used for the add, edit and delete prompts alike.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Add and edit share the same dialog fields, so this one helper fills the title and content
     * and confirms for both.
     */
    private fun save(title: String, content: String) {
        dialog().findViewById<EditText>(R.id.et_notebook_title).setText(title)
        dialog().findViewById<EditText>(R.id.et_notebook_content).setText(content)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.idle()
    }

    /**
     * Passing 100 ms lets the RecyclerView lay out. findViewHolderForAdapterPosition returns null
     * for an unbound position, which the !! turns into a failure.
     */
    private fun row(act: NotebookListActivity, position: Int): View {
        AppStart.pass(100)
        return act.findViewById<RecyclerView>(R.id.recycler_notebook).findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun testFromThirdTabAddEditDeleteKeptAcrossLaunches() {
        val home = AppStart.home<PLSPFIRN>()
        home.findViewById<View>(R.id.ll_three).performClick()
        AppStart.idle()
        home.findViewById<View>(R.id.tv_mine_notebook).performClick()
        val act = AppStart.next<NotebookListActivity>(home)
        // With no notebooks the adapter shows its empty view.
        assertTrue(adapter(act).hasEmptyView())
        act.findViewById<View>(R.id.iv_notebook_add).performClick()
        save("购物", "牛奶")
        act.findViewById<View>(R.id.iv_notebook_add).performClick()
        save("待办", "交房租")
        // Notebooks are listed in the order they were added.
        assertEquals(listOf("购物", "待办"), titles(act))

        row(act, 1).performClick()
        // Tapping a row opens the dialog already filled with that row's content.
        assertEquals("交房租", dialog().findViewById<EditText>(R.id.et_notebook_content).text.toString())
        save("待办", "交水费")
        // An edit updates the row in place: still two rows, and only the second one's content
        // changes.
        assertEquals(listOf("牛奶", "交水费"), adapter(act).data.map { it.content })

        row(act, 0).findViewById<View>(R.id.iv_notebook_delete).performClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppStart.idle()
        assertEquals(listOf("待办"), titles(act))
        // A freshly opened screen still lacks the deleted notebook, so the delete was stored.
        assertEquals(listOf("待办"), titles(open()))
    }

    @Test
    fun testReloadsOnAddStatusOrChangeForCurrentNotebookOnly() {
        val act = open()
        // Saved with the current item ids, so this notebook belongs to the list on screen.
        NotebookActions.saveNotebook(NotebookItem(title = "外部", itemIds = NotebookActions.getItemIds()))
        // An "edit" status does not reload the list.
        act.onStatusChanged("edit")
        assertTrue(adapter(act).data.isEmpty())
        act.onStatusChanged("add")
        assertEquals(listOf("外部"), titles(act))

        // Item ids [9] put this notebook outside the current list.
        NotebookActions.saveNotebook(NotebookItem(title = "别的本子", itemIds = mutableListOf(9)))
        NotebookActions.deleteNotebook(adapter(act).data[0])
        act.onDataChanged()
        // After the change callback, neither the deleted notebook nor the one with other item ids
        // appears, and the empty view is back.
        assertTrue(adapter(act).data.isEmpty() && adapter(act).hasEmptyView())
    }
}
