/*
 * Sets a RelativeLayout's background from a color resource id, resolved against its own context.
 */
package viewext.app.common

import android.widget.RelativeLayout
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun RelativeLayout.setTitleBackground(@ColorRes color: Int) {
    setBackgroundColor(ContextCompat.getColor(context, color))
}
