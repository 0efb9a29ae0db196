/*
 * Logs the terms tap, then opens the terms page in the app's web activity, passing the page URL
 * again as its title.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class TermsClickListener(val activity: ProfileActivity) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        activity.analytics.trackWithSource("TermsButtonPressed", activity.metricsSource)
        activity.activityLauncher.startWebActivity(activity, "https://www.company.example/terms", title = "https://www.company.example/terms")
    }
}
