package lib.util.base.core

import android.app.Activity

/**
 * Every open activity, so that the app can be closed as a whole.
 */
class AppManager {
    private val activities = mutableListOf<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    fun exitApp() {
        for (activity in activities.toList()) {
            activity.finish()
        }
        activities.clear()
    }

    companion object {
        private val manager = AppManager()

        fun getInstance(): AppManager = manager
    }
}
