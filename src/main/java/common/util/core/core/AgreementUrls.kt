/*
 * Stores and reads agreement page URLs in Prefs under caller-chosen keys.
 */
package common.util.core.core

import app.base.util.common.Prefs

object AgreementUrls {
    fun saveUrl(key: String, url: String) = Prefs.put(key, url)

    fun getUrl(key: String): String = Prefs.getString(key)
}
