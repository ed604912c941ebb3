package common.util.core.core

import android.content.Context
import com.ys.wifi.kudflow.R

object AppInfo {
    /** The install channel, a setting of the build (res/values/config.xml). */
    fun getChannel(context: Context): String = context.getString(R.string.channel)
}
