/*
 * A tap on the profile image logs its own event, then opens the same profile update screen as the
 * edit button.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class ProfileImageClickListener(val activity: ProfileActivity) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        activity.analytics.trackWithSource("ProfileImagePressed", activity.metricsSource)
        activity.activityLauncher.startUpdateProfile(activity)
    }
}
