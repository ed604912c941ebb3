/*
 * Keeps the switch_on flag in Prefs, reached through the one instance that getInstance() returns.
 */
package lib.config.base.core

import app.base.util.common.Prefs

/**
 * The settings switch (cb_switch), kept across launches.
 */
class SwitchConfig {
    fun isSwitchOn(): Boolean = Prefs.getBoolean("switch_on")

    fun setSwitchOn(on: Boolean) = Prefs.put("switch_on", on)

    companion object {
        private val config = SwitchConfig()

        fun getInstance(): SwitchConfig = config
    }
}
