/*
 * Click handler that records a SettingsClick event with the upload screen's name as the source,
 * then opens the settings activity.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class UploadSettingsClickListener(private val activity: UploadSessionActivity)
    : View.OnClickListener {

    override fun onClick(v: View?) {

        // Tag with metrics
        activity.analytics.trackWithSource(eventName = "SettingsClick", source = activity.screenName)

        // Start Settings
        activity.activityLauncher.startSettingsActivity(activity = activity)
    }
}
