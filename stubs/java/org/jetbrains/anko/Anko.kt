// Stand-in for Anko's startActivity (Anko is not served by the registry): only the called member.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.Serializable

inline fun <reified T : Activity> Context.startActivity(vararg params: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    for ((key, value) in params) {
        intent.putExtra(key, value as Serializable?)
    }
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    startActivity(intent)
}
