package wifitool.record.storage.local.entity

import app.base.util.common.Prefs
import com.google.gson.Gson

/**
 * The saved speed tests, kept as JSON in the preferences store.
 */
object SpeedRecordStore {
    private const val KEY = "speed_records"
    private val gson = Gson()

    fun insert(bean: NetSpeedBean) {
        Prefs.put(KEY, gson.toJson(getAll() + bean))
    }

    /** Oldest first. */
    fun getAll(): List<NetSpeedBean> =
        gson.fromJson(Prefs.getString(KEY), Array<NetSpeedBean>::class.java)?.toList() ?: emptyList()
}
