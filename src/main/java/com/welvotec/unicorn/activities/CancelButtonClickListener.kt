/*
 * Handles the recorder's cancel button. It reports the segment count and the total recorded time
 * to analytics, then hands off to the activity's exit confirmation.
 */
package com.welvotec.unicorn.activities

import android.view.View
import java.util.concurrent.TimeUnit

class CancelButtonClickListener(private val videoRecorderActivity: VideoRecorderActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // TotalTime is in whole seconds and truncates, so 2999 ms is reported as 2.
        videoRecorderActivity.analytics.trackWithSource("CancelButtonPressed", "VideoRecorderActivity", mapOf(
                "Segments" to videoRecorderActivity.viewModel.getSize(),
                "TotalTime" to TimeUnit.MILLISECONDS.toSeconds(videoRecorderActivity.viewModel.getTotalDuration())))
        videoRecorderActivity.confirmBeforeExit()
    }
}
