/*
 * Handles the reply screen's dismiss button. It logs countDownStart as RemainingTime under the
 * activity's metrics source, then finishes the activity.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.utils.Analytics

class DismissButtonClickListener(private val replyActivity: ReplyActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        Analytics.instance.trackWithSource("DismissButtonPressed", replyActivity.metricsSource,
                mapOf("RemainingTime" to replyActivity.countDownStart))

        replyActivity.finish()
    }
}
