/*
 * Handles a tap on the terms button. It logs the press with the settings screen's metrics source,
 * then opens the terms page in a web activity.
 */
package com.welvotec.unicorn.activities

import android.view.View

class SettingsTermsClickListener (private val activity: SettingsActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.analytics.trackWithSource("TermsButtonPressed", activity.metricsSource)
        activity.activityLauncher.startWebActivity(
            context = activity,
                url = "https://www.product.example/terms",
                title = "https://www.product.example/terms")
    }
}
