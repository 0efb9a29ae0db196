/*
 * Records a retry press with the activity's metrics source, then runs link verification again.
 */
package com.welvotec.unicorn.activities

import android.view.View

class VerifyRetryClickListener(private val activity: VerifyLinkActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.analytics.trackWithSource("VerifyLinkRetry", activity.metricsSource)
        activity.verifyCode()
    }

}
