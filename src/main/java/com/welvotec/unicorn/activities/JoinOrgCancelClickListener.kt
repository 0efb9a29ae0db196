/*
 * Logs the cancel tap with the join screen's metrics source, then closes the screen without
 * joining.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class JoinOrgCancelClickListener(val activity: JoinOrgActivity) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        activity.analytics.trackWithSource("CancelButtonPressed", activity.metricsSource)
        activity.finish()
    }
}
