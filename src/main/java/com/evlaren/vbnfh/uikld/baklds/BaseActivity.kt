/*
 * Sets the subclass's layout first, then calls nine empty hooks in a fixed order. Because of that
 * order, findViewById works in every hook, and later hooks can rely on what earlier ones set up.
 */
package com.evlaren.vbnfh.uikld.baklds

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The one base of the app's screens: sets getLayoutId()'s layout, then runs the hooks that the
 * screens override.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        onStartup()
        onInit(savedInstanceState)
        onReset()
        initLayout(savedInstanceState)
        updateStatistics()
        initView(savedInstanceState)
        // Both initData overloads run, the no-argument one first.
        initData()
        initData(savedInstanceState)
        initListeners()
    }

    open fun onStartup() {}

    open fun onInit(savedInstanceState: Bundle?) {}

    open fun onReset() {}

    open fun initLayout(savedInstanceState: Bundle?) {}

    open fun updateStatistics() {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData() {}

    open fun initData(savedInstanceState: Bundle?) {}

    open fun initListeners() {}
}
