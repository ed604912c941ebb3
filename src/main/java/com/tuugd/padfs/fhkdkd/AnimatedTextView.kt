package com.tuugd.padfs.fhkdkd

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/**
 * A TextView that counts from one number to another; a text set from outside stops the count.
 */
class AnimatedTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private var animator: ValueAnimator? = null
    private var counting = false

    /** Counts with as many decimals as to has. */
    fun animateNumber(from: String, to: String) {
        animator?.cancel()
        val decimals = to.substringAfter('.', "").length
        animator = ValueAnimator.ofFloat(from.toFloat(), to.toFloat()).apply {
            addUpdateListener {
                counting = true
                text = String.format(Locale.US, "%.${decimals}f", it.animatedValue as Float)
                counting = false
            }
            start()
        }
    }

    fun setDuration(duration: Long) {
        animator?.duration = duration
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!counting) {
            animator?.cancel()
        }
        super.setText(text, type)
    }
}
