/*
 * Asks the launcher to open the instructions screen if needed; unlike the other profile taps,
 * nothing is logged.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class ProfileSettingsClickListener(val activity: ProfileActivity) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        activity.activityLauncher.startInstructionsActivityIfNecessary(activity)
    }
}
