/*
 * Runnable that switches the profile screen between loading and idle, showing the progress bar and
 * hiding the save and cancel buttons while loading.
 */
package com.welvotec.unicorn.activities

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import com.welvotec.unicorn.ViewIds

internal class SetLoadingStateRunnable(private val activity: UpdateProfileActivity, private val isLoading: Boolean) : Runnable {
    override fun run() {
        activity.findViewById<ProgressBar>(ViewIds.loading_indicator).visibility = if (isLoading) View.VISIBLE else View.GONE
        // INVISIBLE keeps the buttons' space in the layout while loading, whereas the progress bar
        // is GONE when idle.
        activity.findViewById<Button>(ViewIds.save_button).visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
        activity.findViewById<Button>(ViewIds.cancel_button).visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
    }
}
