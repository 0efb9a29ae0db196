/*
 * Tracks a skip press with the activity's metrics source, then asks the activity to show its
 * are-you-sure dialog.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class CreateOrgSkipClickListener(private val activity: CreateOrgActivity) : View.OnClickListener {

  override fun onClick(view: View?) {
    activity.analytics.trackWithSource("SkipButtonPressed", activity.metricsSource)
    activity.showAreYouSureDialog()
  }
}
