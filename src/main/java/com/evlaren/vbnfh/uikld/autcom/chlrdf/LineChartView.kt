/*
 * Plots one point per DayItem across the view's width and joins them with one blue line, writing
 * each point's sizeText just above it and its date along the bottom edge. setMData swaps in a copy
 * of the list and asks for a redraw. onDraw recomputes every position from the current width,
 * height and largest size, so nothing is cached between passes.
 */
package com.evlaren.vbnfh.uikld.autcom.chlrdf

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import app.cleaner.apps.feature.common.model.DayItem

/**
 * A line through the days' sizes, scaled to the largest, with each size above its point and the
 * date below.
 */
class LineChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var points: List<DayItem> = emptyList()
        private set

    private val density = resources.displayMetrics.density

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#1E88E5")
        strokeWidth = 2 * density
        style = Paint.Style.STROKE
    }

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textSize = 10 * density
        textAlign = Paint.Align.CENTER
    }

    /**
     * Copies the list, so later edits to the caller's list show only after another call.
     */
    fun setMData(data: MutableList<DayItem>) {
        points = data.toList()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (points.isEmpty()) return
        // At least 1, so a list whose sizes are all zero draws on the baseline instead of dividing
        // by zero.
        val max = points.maxOf { it.size }.toFloat().coerceAtLeast(1f)
        // Each point sits in the middle of its slot: 3 points on 300 px give x = 50, 150 and 250.
        val step = width / points.size.toFloat()
        val top = textPaint.textSize * 2
        val bottom = height - textPaint.textSize * 2
        val path = Path()
        points.forEachIndexed { i, item ->
            val x = step * (i + 0.5f)
            val y = bottom - (bottom - top) * item.size.toFloat() / max
            if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
            canvas.drawCircle(x, y, 3 * density, linePaint)
            canvas.drawText(item.sizeText, x, y - textPaint.textSize, textPaint)
            canvas.drawText(item.date, x, height - textPaint.textSize / 2, textPaint)
        }
        canvas.drawPath(path, linePaint)
    }
}
