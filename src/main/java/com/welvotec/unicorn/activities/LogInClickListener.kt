package com.welvotec.unicorn.activities

import android.view.View

// Click Listener to launch login screen
internal class LogInClickListener(private val activity: SettingsActivity)
    : View.OnClickListener {
    /**
     * Sends the user from settings to the login screen.
     */
    override fun onClick(v: View?) {

        // Start Login Activity
        activity.analytics.trackWithSource("LogInButtonPressed", activity.screenName)
        // The press is tracked with the settings screen name before navigating.
        activity.activityLauncher.startLogin(activity)
    }
}
