package com.welvotec.unicorn.utils

import android.view.View
import android.view.animation.Animation

/**
 * Wrapper for animation listener used to control the visibility of a view throughout an animation
 *
 */
class ViewVisibilityListener(private val view: View) : Animation.AnimationListener {

    /**
     * The view is shown even if it was GONE before the animation.
     */
    override fun onAnimationStart(animation: Animation) {
        view.visibility = View.VISIBLE
    }

    /**
     * The view is removed from layout when the animation ends, not just hidden.
     */
    override fun onAnimationEnd(animation: Animation) {
        view.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation) {
        // do nothing
    }
}
