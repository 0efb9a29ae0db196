/*
 * A tap on the profile name logs its own event, then opens the profile update screen, as the image
 * and edit taps do.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class ProfileNameClickListener(val activity: ProfileActivity) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        activity.analytics.trackWithSource("ProfileNamePressed", activity.metricsSource)
        activity.activityLauncher.startUpdateProfile(activity)
    }
}
