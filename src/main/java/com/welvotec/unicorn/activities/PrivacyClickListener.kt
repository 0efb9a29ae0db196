/*
 * Records a privacy button press with the settings screen name as its source, then opens the
 * privacy page in a web activity titled with that same address.
 */
package com.welvotec.unicorn.activities

import android.view.View

class PrivacyClickListener(private val activity: SettingsActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.analytics.trackWithSource("PrivacyButtonPressed", activity.screenName)
        activity.activityLauncher.startWebActivity(activity, "https://www.company.example/privacy",
                title = "https://www.company.example/privacy")
    }

}
