package com.welvotec.unicorn.utils

import android.content.res.Resources
import com.welvotec.unicorn.AppRegistry

object DisplayUtils {

    fun getInstance() = this

    /**
     * Reads resources through AppRegistry's context, so it needs no activity.
     */
    fun getString(resId: Int): String = AppRegistry.getInstance().context.getString(resId)

    /**
     * The height of the system status bar in pixels, or 0 when the system does not name one.
     */
    fun statusBarHeight(resources: Resources): Int {
        // getIdentifier returns 0 when no such resource exists, hence the 0 fallback.
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
