/*
 * Base for bottom dialogs: the window is pinned to the bottom at full width and dimmed before
 * initView runs, so subclasses can look up views from the layout. Optional animators run when the
 * dialog starts and when it is dismissed; with an exit animator, the real dismiss waits for the
 * animation to end.
 */
package app.base.loader

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window

/**
 * A dialog at the bottom of the screen, full width, with the layout of getLayoutRes().
 */
abstract class BaseBottomDialog(context: Context) : Dialog(context) {

    abstract fun getLayoutRes(): Int

    abstract fun initView()

    open fun getDimAmount(): Float = 0.5f

    open fun getEnterAnimator(): AnimatorSet? = null

    open fun getExitAnimator(): AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android only accepts window features before content is set, so this must precede
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setDimAmount(getDimAmount())
        initView()
    }

    override fun onStart() {
        super.onStart()
        getEnterAnimator()?.start()
    }

    override fun dismiss() {
        // With no exit animator the dialog closes at once; otherwise the real dismiss runs from
        // onAnimationEnd.
        val exit = getExitAnimator() ?: return super.dismiss()
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super@BaseBottomDialog.dismiss()
            }
        })
        exit.start()
    }
}
