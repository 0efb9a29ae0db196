/*
 * Shrinks a touched view to 90% with a bounce over 400 ms, and restores full size in 100 ms on
 * release or cancel.
 */
package com.welvotec.unicorn.utils

import android.view.MotionEvent
import android.view.View

internal object ScaleTouchListener : View.OnTouchListener {
  override fun onTouch(v: View, event: MotionEvent): Boolean {
    when (event.actionMasked) {
      MotionEvent.ACTION_DOWN -> {
        // Pressed animation
        v.animate()
          .setInterpolator(BounceUtils.interpolatorOf(BounceUtils))
          .scaleY(0.9f)
          .scaleX(0.9f)
          .setDuration(400)
        // Returning false leaves the touch unconsumed, so the view's own click handling still
        // runs.
        return false
      }
      MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
        // Click or cancel animation
        v.animate().scaleY(1f).scaleX(1f).setDuration(100)
        return false
      }
      else -> return false
    }
  }
}
