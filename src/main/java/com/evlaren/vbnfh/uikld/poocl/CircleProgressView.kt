/*
 * Draws a light grey full ring with a blue arc over it, starting at the top and running clockwise
 * to cover progress percent. setProgress either jumps to the new value or animates to it from the
 * current value over one second.
 */
package com.evlaren.vbnfh.uikld.poocl

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * A ring filled to progress out of 100.
 */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    var progress = 0f
        private set

    private var animator: ValueAnimator? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 12 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
    }

    fun setProgress(value: Float, animate: Boolean) {
        animator?.cancel()
        if (!animate) {
            progress = value
            invalidate()
            return
        }
        // Starts from the current progress, so a call made during an animation continues from
        // where the ring is, after the cancel above.
        animator = ValueAnimator.ofFloat(progress, value).apply {
            duration = 1000
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Half the stroke width, so the stroke's outer edge stays inside the view bounds.
        val inset = paint.strokeWidth / 2
        paint.color = Color.LTGRAY
        canvas.drawArc(inset, inset, width - inset, height - inset, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#1E88E5")
        // Starts at -90°, the top; a progress of 25 sweeps 90°.
        canvas.drawArc(inset, inset, width - inset, height - inset, -90f, 360 * progress / 100, false, paint)
    }
}
