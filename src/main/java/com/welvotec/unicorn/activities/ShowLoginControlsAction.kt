/*
 * Restores the login screen after work finishes. It re-enables the skip button and hides the
 * progress bar, and GONE also frees the bar's layout space.
 */
package com.welvotec.unicorn.activities

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import com.welvotec.unicorn.ViewIds
import io.reactivex.functions.Action

class ShowLoginControlsAction(private val activity: LoginAndSignupActivity): Action {
    override fun run() {
        activity.findViewById<Button>(ViewIds.skip_button).isEnabled = true
        activity.findViewById<ProgressBar>(ViewIds.progress_bar).visibility = View.GONE
    }
}
