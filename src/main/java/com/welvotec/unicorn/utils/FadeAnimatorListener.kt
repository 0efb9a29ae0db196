/*
 * Sets a view's visibility around an animation: it is shown at zero alpha when the animation
 * starts, and removed from layout when the animation ends or is cancelled.
 */
package com.welvotec.unicorn.utils

import android.animation.Animator
import android.view.View

class FadeAnimatorListener internal constructor(private val view: View) : Animator.AnimatorListener {
  override fun onAnimationRepeat(animation: Animator?) {
  }

  override fun onAnimationCancel(animation: Animator?) {
    view.visibility = View.GONE
  }

  override fun onAnimationEnd(animation: Animator?) {
    view.visibility = View.GONE
  }

  override fun onAnimationStart(animation: Animator?) {
    view.visibility = View.VISIBLE
    view.alpha = 0F
  }
}
