package com.welvotec.unicorn.activities

import android.view.ViewTreeObserver
import android.widget.ScrollView
import com.welvotec.unicorn.ViewIds

/**
 * ScrollToBottom listener, scrolls the login container to its bottom on layout changes
 */
internal class LoginScrollToBottomListener(private val activity: LoginActivity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {

        // Scrolls to the view's bottom coordinate; this runs on every layout pass, for example
        // when the keyboard opens.
        activity.findViewById<ScrollView>(ViewIds.login_scroll_container).smoothScrollTo(0, activity.findViewById<ScrollView>(ViewIds.login_scroll_container).bottom)
    }
}
