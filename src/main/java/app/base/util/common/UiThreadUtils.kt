/*
 * Runs a block on the main thread: directly when already there, otherwise posted to its queue.
 */
package app.base.util.common

import android.os.Handler
import android.os.Looper

object UiThreadUtils {
    private val handler = Handler(Looper.getMainLooper())

    fun runOnUiThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            handler.post(block)
        }
    }
}
