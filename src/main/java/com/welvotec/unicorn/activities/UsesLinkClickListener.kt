/*
 * Records the help-link press with "Link" set to "Example Uses", then opens the help page in the
 * app's web activity.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class UsesLinkClickListener(private val activity: ProfileActivity) : View.OnClickListener {

  override fun onClick(v: View?) {
    activity.analytics.track("HelpLinkPressed",
        activity.metricsSource, mapOf("Link" to "Example Uses")
    )
    activity.activityLauncher.startWebActivity(activity, "https://help.company.example/#fav", title = "https://help.company.example")
  }
}
