/*
 * Opens the join-organization screen from the welcome screen after tracking the press through the
 * shared Analytics instance.
 */
package com.welvotec.unicorn.activities

import android.content.Intent
import android.view.View
import com.welvotec.unicorn.utils.Analytics

internal class JoinTeamClickListener(private val activity: WelcomeActivity) : View.OnClickListener {

  override fun onClick(view: View?) {
    Analytics.instance.trackWithSource(
        "JoinTeamButtonPressed", activity.metricsSource)

    val intent = Intent(activity, JoinOrgActivity::class.java)

    // A code stored under JOIN_DEEP_LINK is passed on as team_code; when none is stored, the
    // screen opens without one.
    val joinTeamCode = activity.preferences.getString("JOIN_DEEP_LINK", null)
    if (joinTeamCode != null) {
      intent.putExtra("team_code", joinTeamCode)
    }

    activity.startActivity(intent)
  }
}
