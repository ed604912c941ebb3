/*
 * Holds an immersive flag, false until setImmersive is called, and applies it through
 * StatusBarUtil.setImmersive only when commit() runs; instances come from of(activity).
 */
package com.ui.statusbar

import android.app.Activity
import lib.util.base.core.StatusBarUtil

/**
 * A builder over StatusBarUtil.setImmersive: the mode is applied on commit().
 */
class ImmersiveHelper private constructor(private val activity: Activity) {
    private var immersive = false

    /**
     * Returns this so the calls chain into commit().
     */
    fun setImmersive(immersive: Boolean): ImmersiveHelper {
        this.immersive = immersive
        return this
    }

    fun commit() {
        StatusBarUtil.setImmersive(activity, immersive)
    }

    companion object {
        fun of(activity: Activity) = ImmersiveHelper(activity)
    }
}
