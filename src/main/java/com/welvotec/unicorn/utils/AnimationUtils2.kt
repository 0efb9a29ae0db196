package com.welvotec.unicorn.utils

import android.view.View
import android.view.animation.Animation

/**
 * The animations as the screens call them; the work is done by AnimationUtils.
 */
object AnimationUtils2 {
    fun animateLike(view: View) = AnimationUtils.animateLike(view)

    fun animateTapToFocus(view: View) = AnimationUtils.animateTapToFocus(view)

    fun animateScale(view: View, fromScale: Float, toScale: Float, animationListener: Animation.AnimationListener? = null) =
            AnimationUtils.animateScale(view, fromScale, toScale, animationListener)

    abstract class BaseAnimationListener : AnimationUtils.BaseAnimationListener()
}
