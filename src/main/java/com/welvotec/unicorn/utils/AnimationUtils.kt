package com.welvotec.unicorn.utils

import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.BounceInterpolator
import android.view.animation.ScaleAnimation

/**
 * Animation utils
 *
 */
object AnimationUtils {

    /**
     * Animate like animation
     *
     * @param view View to animate
     */
    fun animateLike(view: View) {
        // Grows from a quarter to double size around the view's centre while fading out over one
        // second.
        val animation = ScaleAnimation(0.25f, 2f, 0.25f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 1000
        animation.fillAfter = true
        animation.isFillEnabled = true

        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.duration = 1000
        alphaAnimation.isFillEnabled = true
        alphaAnimation.fillAfter = true

        // true makes both child animations share the set's interpolator.
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(animation)
        animationSet.addAnimation(alphaAnimation)
        animationSet.fillAfter = true
        animationSet.isFillEnabled = true
        // The listener makes the view visible at start and GONE at the end, so the view disappears
        // once the like finishes.
        animationSet.setAnimationListener(ViewVisibilityListener(view))

        view.startAnimation(animationSet)
    }

    /**
     * Animate tap to focus
     *
     * @param view View to animate
     */
    fun animateTapToFocus(view: View) {
        // Starts at 30% size and bounces to full size over one second while the alpha goes to
        // fully opaque.
        animateScaleWithBounce(view, 0.3f, 1f)
                .setDuration(1000)
                .alpha(1f).setListener(FadeAnimatorListener(view))
    }

    /**
     * Scale animation
     *
     * @param view View to scale
     * @param fromScale Scaling start
     * @param toScale Scaling end
     * @param animationListener Animation listener object
     */
    fun animateScale(view: View, fromScale: Float, toScale: Float, animationListener: Animation.AnimationListener? = null) {
        // Uses the same factor on both axes and pivots on the centre. fillAfter keeps the final
        // scale once the 250 ms end.
        val animation = ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        animation.duration = 250
        animation.fillAfter = true
        animation.isFillEnabled = true
        if (animationListener != null) {
            animation.setAnimationListener(animationListener)
        }

        view.startAnimation(animation)
    }

    /**
     * Scale animation with bounce effect
     *
     * @param view View to animate
     * @param fromScale Start scaling
     * @param toScale To scale
     */
    fun animateScaleWithBounce(view: View, fromScale: Float, toScale: Float): ViewPropertyAnimator {
        // The scale is set immediately so the bounce starts from fromScale rather than from the
        // current scale.
        view.scaleX = fromScale
        view.scaleY = fromScale

        // The animator is returned so callers can chain more properties or a listener before it
        // runs.
        return view.animate().setInterpolator(BounceInterpolator()).scaleX(toScale).scaleY(toScale)
    }

    /**
     * Base class for custom animation listeners
     *
     */
    abstract class BaseAnimationListener : Animation.AnimationListener {

        /**
         * Subclasses then only need to handle start and end.
         */
        override fun onAnimationRepeat(animation: Animation?) {
            // Do nothing
        }

    }

}
