/*
 * Cancel-button handler for CreateOrgActivity: records the press under the activity's metrics
 * source, then finishes the activity.
 */
package com.welvotec.unicorn.activities

import android.view.View

class CreateOrgCancelListener(
        private val activity: CreateOrgActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.analytics.trackWithSource("CancelButtonPressed", activity.metricsSource)
        activity.finish()
    }
}
