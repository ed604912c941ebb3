// Stand-in for Umeng's analytics SDK (not served by the registry): events are recorded in memory,
// and only once the SDK has been started.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    val events = mutableListOf<String>()
    var started = false
        private set

    fun init(context: Context) {
        started = true
    }

    fun onEvent(context: Context, eventId: String) {
        if (started) {
            events.add(eventId)
        }
    }
}
