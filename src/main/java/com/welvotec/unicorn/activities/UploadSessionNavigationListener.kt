package com.welvotec.unicorn.activities

import android.view.View

// Click Listener to start the instructions screen when needed
internal class UploadSessionNavigationListener(private val activity: UploadSessionActivity) :
        View.OnClickListener {
    /**
     * The launcher decides whether the instructions screen has to be shown.
     */
    override fun onClick(v: View?) {

        // Start Next Activity
        activity.activityLauncher.startInstructionsActivityIfNecessary(context = activity)
    }
}
