package com.ys.wifi.kudflow

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.app.client.ui.splash.SplashActivity
import common.storage.core.core.AgreementState
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helper: the app as the launcher starts it. */
object AppStart {
    /** Runs what is due on the main looper. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets time pass on the main looper. */
    fun pass(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Idles the main looper until the condition holds (network answers come from other threads). */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
        }
        idle()
    }

    /** Starts the activity that [from] started last, and returns it. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
            ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    /** The launcher activity with the agreement already given, 3 s on: the home screen. */
    fun <T : Activity> home(): T {
        AgreementState.shared.setAgreed(true)
        val splash = launch()
        pass(3000)
        return next(splash)
    }

    fun launch(): SplashActivity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
    }
}
