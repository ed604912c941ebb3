package app.bill.base.common.cache

import app.base.util.common.Prefs
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Keeps values as JSON in the preferences store, so they last across launches; get restores
 * the type it is asked for.
 */
class DataCache private constructor() {
    @PublishedApi
    internal val gson = Gson()

    inline fun <reified T> get(key: String): T? {
        val json = Prefs.getString(key)
        return if (json.isEmpty()) null else gson.fromJson<T>(json, object : TypeToken<T>() {}.type)
    }

    fun put(key: String, value: Any) = Prefs.put(key, gson.toJson(value))

    companion object {
        private val instance = DataCache()

        fun getInstance(): DataCache = instance
    }
}
