/*
 * Logs the privacy tap, then opens the privacy policy page in the app's web activity, using the
 * same URL as the page title.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class PrivacyClickListener2(val activity: ProfileActivity) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        activity.analytics.trackWithSource("PrivacyButtonPressed", activity.metricsSource)
        activity.activityLauncher.startWebActivity(activity, "https://www.company.example/privacy", title = "https://www.company.example/privacy")
    }
}
