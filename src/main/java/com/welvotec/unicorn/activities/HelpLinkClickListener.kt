/*
 * On tap, it records a help link event tagged with the contact link and the activity's metrics
 * source. It then opens the help page in the app's web activity, titled with the site root.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class HelpLinkClickListener(private val activity: ProfileActivity) : View.OnClickListener {

  override fun onClick(v: View?) {
    // Log Help Link Tapped
    activity.analytics.trackWithSource("HelpLinkPressed",
        activity.metricsSource, mapOf("Link" to "Contact Us")
    )

    // Launch Help Website
    activity.activityLauncher.startWebActivity(activity,
        "https://help.company.example/#contact",
        title = "https://help.company.example"
    )
  }
}
