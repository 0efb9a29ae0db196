/*
 * Click handler for the welcome screen: logs a NewTeamButtonPressed event tagged with the
 * activity's metrics source, then opens CreateOrgActivity.
 */
package com.welvotec.unicorn.activities

import android.content.Intent
import android.view.View
import com.welvotec.unicorn.utils.Analytics

internal class NewTeamClickListener(private val activity: WelcomeActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        Analytics.instance.trackWithSource("NewTeamButtonPressed", activity.metricsSource)

        activity.startActivity(Intent(activity, CreateOrgActivity::class.java))
    }
}
