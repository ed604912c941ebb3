/*
 * Draws a column of strings with the entry at index large and black in the centre, and up to two
 * neighbours above and below in smaller grey text. Vertical drags move index by whole rows. When
 * the list is not empty, ACTION_UP passes the current entry to the listener set by
 * setOnSelectListener. setData and setSelected change index without calling that listener.
 */
package com.evlaren.vbnfh.uikld.autcom.dapic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A wheel picker: the selected entry in the middle, two neighbours on each side; dragging up moves
 * to later entries, and lifting the finger reports the selected one.
 */
class PLSPFIRK @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /**
     * Holds the caller's list itself, not a copy.
     */
    private var data: MutableList<String> = mutableListOf()
    private var index = 0
    private var listener: ((PLSPFIRK, String) -> Unit)? = null
    private var lastY = 0f
    private val density = resources.displayMetrics.density
    private val itemHeight = 36 * density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun setData(list: MutableList<String>) {
        data = list
        index = 0
        invalidate()
    }

    fun setSelected(value: String) {
        // A value not in the list gives -1 from indexOf, which falls back to the first entry.
        index = data.indexOf(value).coerceAtLeast(0)
        invalidate()
    }

    fun setOnSelectListener(l: (PLSPFIRK, String) -> Unit) {
        listener = l
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> lastY = event.y
            MotionEvent.ACTION_MOVE -> {
                // Upward drags give positive steps, and toInt truncates: at density 3 the rows are
                // 108 px, so a 250 px drag is 2 steps.
                val steps = ((lastY - event.y) / itemHeight).toInt()
                if (steps != 0 && data.isNotEmpty()) {
                    index = (index + steps).coerceIn(0, data.size - 1)
                    // Keeps the unused 34 px of that drag for the next move event.
                    lastY -= steps * itemHeight
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> if (data.isNotEmpty()) listener?.invoke(this, data[index])
        }
        return true
    }

    override fun onDraw(canvas: Canvas) {
        for (offset in -2..2) {
            val text = data.getOrNull(index + offset) ?: continue
            paint.textSize = (if (offset == 0) 22 else 16) * density
            paint.color = if (offset == 0) Color.BLACK else Color.GRAY
            canvas.drawText(text, width / 2f, height / 2f + offset * itemHeight + paint.textSize / 3, paint)
        }
    }
}
