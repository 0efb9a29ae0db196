/*
 * Logs the edit button tap with the profile screen's metrics source, then opens the profile update
 * screen.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class ProfileEditClickListener(val activity: ProfileActivity) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        activity.analytics.trackWithSource("EditButtonPressed", activity.metricsSource)
        activity.activityLauncher.startUpdateProfile(activity)
    }
}
