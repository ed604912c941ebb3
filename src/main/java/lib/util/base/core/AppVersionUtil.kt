package lib.util.base.core

import com.kudlos.fhjs.bcndd.PLSPFIRM

object AppVersionUtil {
    /** The installed versionName of this app. */
    fun getVersionName(): String {
        val app = PLSPFIRM.instance
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }
}
