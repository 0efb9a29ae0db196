/*
 * Layout listener on the reset-password screen that smooth-scrolls the scroll container toward its
 * bottom after every global layout pass.
 */
package com.welvotec.unicorn.activities

import android.view.ViewTreeObserver
import android.widget.ScrollView
import com.welvotec.unicorn.ViewIds

internal class ScrollToBottomListener(private val activity: ResetPasswordActivity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        activity.findViewById<ScrollView>(ViewIds.scroll_container).smoothScrollTo(0, activity.findViewById<ScrollView>(ViewIds.scroll_container).bottom)
    }
}
