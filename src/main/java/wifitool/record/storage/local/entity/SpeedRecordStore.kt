package wifitool.record.storage.local.entity

import app.bill.base.common.cache.DataCache

/**
 * The saved speed tests, kept in the app's JSON cache.
 */
object SpeedRecordStore {
    private const val KEY = "speed_records"

    fun insert(bean: NetSpeedBean) {
        DataCache.getInstance().put(KEY, getAll() + bean)
    }

    /** Oldest first. */
    fun getAll(): List<NetSpeedBean> = DataCache.getInstance().get<List<NetSpeedBean>>(KEY).orEmpty()
}
