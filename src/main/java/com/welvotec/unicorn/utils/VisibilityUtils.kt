package com.welvotec.unicorn.utils

import android.view.View

/**
 * Utility for computing the visibility status of a view.
 */
class VisibilityUtils {
companion object {
  val instance get() = this

  fun invisibleIf(hidden: Boolean) = toInvisible(hidden)

  fun goneIf(hidden: Boolean) = toGone(hidden)

  val Boolean.toGone: Int get() = toGone(this)

  /**
   * Compute the visibility of the provided boolean.
   *
   * @param hidden whether or not the view should be hidden
   * @return View.GONE if hidden, otherwise View.VISIBLE
   */
  fun toGone(hidden: Boolean): Int {
    // GONE removes the view from the layout, while toInvisible keeps the space it takes.
    return if (hidden) View.GONE else View.VISIBLE
  }

  fun toInvisible(hidden: Boolean): Int {
    return if (hidden) View.INVISIBLE else View.VISIBLE
  }
}
}
