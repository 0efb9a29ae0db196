/*
 * Puts the instructions screen into sticky immersive mode, hiding the status and navigation bars
 * while content fills the whole screen.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class ImmersiveModeRunnable(val activity: InstructionsActivity) : Runnable {
    override fun run()
    {
        // The LAYOUT_ flags size content as if the bars were absent, so it does not jump when they
        // reappear after a swipe.
        activity.window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}
