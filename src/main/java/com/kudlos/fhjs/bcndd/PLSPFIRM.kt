/*
 * Sets the static instance in onCreate and registers lifecycle callbacks that add each created
 * activity to AppManager and remove it when destroyed. onCreate also initialises the Umeng
 * analytics SDK, but only when AgreementState already reports agreement.
 */
package com.kudlos.fhjs.bcndd

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.umeng.analytics.MobclickAgent
import common.storage.core.core.AgreementState
import lib.util.base.core.AppManager

/**
 * The Application: keeps every open activity in AppManager and starts the SDKs only once the
 * user has agreed to the privacy agreement.
 */
class PLSPFIRM : Application() {

    val context: Context
        get() = this

    override fun onCreate() {
        super.onCreate()
        // Set before anything else; instance is lateinit, so reading it earlier throws.
        instance = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Added on creation and removed on destruction, so AppManager holds each activity
                // for that span.
                AppManager.getInstance().add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                AppManager.getInstance().remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
        if (AgreementState.shared.isAgreed()) {
            initSdk()
        }
    }

    /**
     * Public; onCreate calls it only when the agreement is already recorded.
     */
    fun initSdk() {
        MobclickAgent.init(this)
    }

    companion object {
        lateinit var instance: PLSPFIRM
    }
}
