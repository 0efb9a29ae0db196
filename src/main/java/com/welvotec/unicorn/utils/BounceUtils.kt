/*
 * Holds one lazily created BounceInterpolator and attaches the shared ScaleTouchListener to views,
 * which reads that interpolator back through interpolatorOf.
 */
package com.welvotec.unicorn.utils

import android.view.View
import android.view.animation.BounceInterpolator

object BounceUtils {

  val instance get() = this

  /**
   * The interpolator is built on first read.
   */
  private val interpolatorDelegate = lazy { BounceInterpolator() }

  private val interpolator by interpolatorDelegate

  /**
   * Apply a bounce animation to a view.
   */
  fun applyBounce(view: View) {
    view.setOnTouchListener(ScaleTouchListener)
  }

  fun interpolatorOf(bounce: BounceUtils): BounceInterpolator {
    return bounce.interpolator
  }
}
