/*
 * Handles the cancel tap on the camera screen: it logs how many segments were recorded and their
 * total length, then asks the activity to confirm before leaving.
 */
package com.welvotec.unicorn.activities

import android.view.View
import java.util.concurrent.TimeUnit

internal class CancelRecordingClickListener(val activity: CameraActivity) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        // TotalTime is sent in whole seconds, and toSeconds truncates, so 2999 ms is logged as 2.
        activity.analytics.trackWithSource("CancelButtonPressed", activity.screenName, mapOf("Segments" to activity.viewModel.size, "TotalTime" to TimeUnit.MILLISECONDS.toSeconds(activity.viewModel.totalDuration)))
        activity.confirmBeforeExit()
    }
}
