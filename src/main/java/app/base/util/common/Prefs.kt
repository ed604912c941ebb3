/*
 * Wraps one private SharedPreferences file named app_prefs. Each put writes in the background with
 * apply, and each get falls back to 0, 0L, "" or false for a missing key.
 */
package app.base.util.common

import android.content.Context
import android.content.SharedPreferences
import com.kudlos.fhjs.bcndd.PLSPFIRM

/**
 * The app's one preferences store.
 */
object Prefs {
    /**
     * The getter runs on every access, so the store is looked up again for each call.
     */
    private val sp: SharedPreferences
        get() = PLSPFIRM.instance.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun put(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun put(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    fun put(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getInt(key: String): Int = sp.getInt(key, 0)

    fun getLong(key: String): Long = sp.getLong(key, 0L)

    /**
     * A stored empty string and a missing key both read as "".
     */
    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)
}
