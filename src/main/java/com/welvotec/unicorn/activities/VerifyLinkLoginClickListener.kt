/*
 * Logs a login tap on the verify-link screen, then starts the login and signup activity from that
 * screen.
 */
package com.welvotec.unicorn.activities

import android.view.View

class VerifyLinkLoginClickListener(private val scope: VerifyLinkActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        val activity = scope
        activity.analytics.trackWithSource("VerifyLinkLogin", activity.metricsSource)
        activity.activityLauncher.startLoginAndSignupActivity(activity)
    }
}
