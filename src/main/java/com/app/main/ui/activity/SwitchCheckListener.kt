/*
 * Stores every checked-state change of the button it listens to in SwitchConfig's switch setting.
 */
package com.app.main.ui.activity

import android.widget.CompoundButton
import lib.config.base.core.SwitchConfig

object SwitchCheckListener : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        SwitchConfig.getInstance().setSwitchOn(isChecked)
    }
}
