/*
 * Settings website button: tracks the press under the screen name and opens a fixed address, also
 * used as the page title.
 */
package com.welvotec.unicorn.activities

import android.view.View

class WebsiteButtonListener(
    private val activity: SettingsActivity
): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.analytics.trackWithSource("WebsiteButtonPressed", activity.screenName)
        activity.activityLauncher.startWebActivity(activity, "https://www.website.example", title = "https://www.website.example")
    }
}
