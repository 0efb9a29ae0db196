/*
 * Handles the recorder's next button. It logs the segment count, total seconds and power-save
 * state. If the battery-save check passes, it blocks over-limit tapes with a centered toast;
 * otherwise it sends the tape, first offering a title edit where allowed.
 */
package com.welvotec.unicorn.activities

import android.content.Context
import android.os.PowerManager
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.welvotec.unicorn.R
import java.util.concurrent.TimeUnit

class NextButtonClickListener(private val activity: VideoRecorderActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager

        activity.analytics.trackWithSource("NextButtonPressed", "VideoRecorderActivity", mapOf(
                "Segments" to activity.viewModel.getSize(),
                "TotalTime" to TimeUnit.MILLISECONDS.toSeconds(activity.viewModel.getTotalDuration()),
                "PowerSaveMode" to powerManager.isPowerSaveMode))

        if (activity.checkBatterySaveModeForSending()) {
            val durationInSeconds = TimeUnit.MILLISECONDS.toSeconds(activity.viewModel.getTotalDuration())
            val maxDurationInSeconds = activity.viewModel.durationLimit.toLong()
            // Both sides are whole seconds and toSeconds truncates. With a limit of 60, 60999 ms
            // gives 60 and is accepted, while 61000 ms gives 61 and is rejected.
            if (durationInSeconds > maxDurationInSeconds) {
                val toast = Toast.makeText(activity, "Your tape is above the duration limit!", Toast.LENGTH_LONG)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()

                // Returning here skips both the title dialog and send.
                return
            }

            val eligibleForEditingTitle = activity.viewModel.threadTitle.isEmpty() && activity.canEditTitle
            activity.logger.info("eligibleForEditingTitle=${eligibleForEditingTitle} hasTriedToEditTitle=${activity.hasTriedToEditTitle}")
            // The dialog appears only for an empty thread title when the activity allows editing
            // and hasTriedToEditTitle is false; its callback is what calls send.
            if (eligibleForEditingTitle && !activity.hasTriedToEditTitle) {
                val originalStartButtonText = activity.resources.getString(R.string.record_next_save)
                activity.showEditTitleDialog(originalStartButtonText) {
                    activity.send()
                }
            } else {
                activity.send()
            }
        }
    }
}
