package com.welvotec.unicorn.utils

import android.app.Activity

/**
 * Holds only dismiss, which does nothing.
 */
object EndCardUtils {

    /**
     * With the post nav bar the end card is never opened: the player stays on its last post, so
     * there is nothing to close.
     */
    fun dismiss(activity: Activity) {
    }
}
