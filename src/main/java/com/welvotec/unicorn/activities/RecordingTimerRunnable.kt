/*
 * Timer tick for a recording. It updates the live segment's elapsed time, reports the saved plus
 * live duration, and reposts itself every 200 ms while a position handler exists.
 */
package com.welvotec.unicorn.activities

class RecordingTimerRunnable(private val recorderActivity: VideoRecorderActivity) : Runnable {
    override fun run() {
        // A start time of -1 ends the loop with no update and no repost.
        if (recorderActivity.currentRecordingStartTime.toInt() == -1) {
            return
        }

        recorderActivity.currentRecordingDuration = System.currentTimeMillis() - recorderActivity.currentRecordingStartTime

        // update the duration in real time
        val realTimeDuration = recorderActivity.viewModel.getTotalDuration() + recorderActivity.currentRecordingDuration
        // For example, 5000 ms saved plus 1200 ms live reports 6200.
        recorderActivity.handleDurationChange(realTimeDuration)

        if (recorderActivity.positionHandler != null) {
            recorderActivity.positionHandler!!.postDelayed(this, 200)
        }
    }
}
