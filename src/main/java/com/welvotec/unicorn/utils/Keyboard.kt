/*
 * Shows or hides an activity's soft keyboard through InputMethodManager; attach hides it and focus
 * shows it.
 */
package com.welvotec.unicorn.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard of an activity.
 */
class Keyboard {

    fun attach(activity: Activity) = hide(activity)

    fun focus(activity: Activity) = show(activity)

    private fun inputMethodManager(activity: Activity) =
            activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    fun hide(activity: Activity) {
        // With nothing focused, the decor view still supplies a window token to hide from.
        val view = activity.currentFocus ?: activity.window.decorView
        inputMethodManager(activity).hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun show(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        // SHOW_IMPLICIT asks for the keyboard without forcing it open.
        inputMethodManager(activity).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
