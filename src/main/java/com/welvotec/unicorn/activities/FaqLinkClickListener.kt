/*
 * Logs a HelpLinkPressed event tagged with the FAQ link, then opens the FAQ page in the app's web
 * activity.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class FaqLinkClickListener(private val activity: ProfileActivity) : View.OnClickListener {

  override fun onClick(v: View?) {
    activity.analytics.track("HelpLinkPressed",
        activity.metricsSource, mapOf("Link" to "FAQ")
    )
    activity.activityLauncher.startWebActivity(activity, "https://help.company.example/#faq", title = "https://help.company.example")
  }
}
