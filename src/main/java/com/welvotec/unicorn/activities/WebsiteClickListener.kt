/*
 * Logs the website tap with the profile metrics source, then opens the home page in the web
 * activity, with its own URL as the title.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class WebsiteClickListener(val activity: ProfileActivity) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        activity.analytics.trackWithSource("WebsiteButtonPressed", activity.metricsSource)
        activity.activityLauncher.startWebActivity(activity, "https://www.company.example", title = "https://www.company.example")
    }
}
