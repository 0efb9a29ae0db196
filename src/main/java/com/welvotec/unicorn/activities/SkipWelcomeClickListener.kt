/*
 * Tracks the skip press via the shared Analytics instance with the welcome screen's metrics
 * source, then moves on to the landing screen.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.utils.Analytics

internal class SkipWelcomeClickListener(private val activity: WelcomeActivity) : View.OnClickListener {

  override fun onClick(view: View?) {
    Analytics.instance.trackWithSource(
        "SkipButtonPressed", activity.metricsSource)

    activity.launchLandingScreen()
  }
}
