package com.welvotec.unicorn.activities

import android.view.View

internal class HelpLinkClickListener(private val activity: ProfileActivity) : View.OnClickListener {

  override fun onClick(v: View?) {
    // Log Help Link Tapped
    activity.analytics.trackWithSource("HelpLinkPressed",
        activity.metricsSource, mapOf("Link" to "Contact Us")
    )

    // Launch Help Website
    activity.activityLauncher.startReplyActivity(activity,
        "https://help.company.example/#contact",
        baseUrl = "https://help.company.example"
    )
  }
}
