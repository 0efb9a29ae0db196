package com.welvotec.unicorn.activities

import com.welvotec.unicorn.services.UploadManager
import io.reactivex.functions.Action

/**
 * Schedules the recorded content and then leaves the camera screen
 */
internal class RecordingFinishedAction(private val activity: CameraActivity) : Action {

    /**
     * Schedules the recorded content and performs the activity's back navigation
     */
    override fun run() {

        // Scheduling runs before leaving, so the upload is queued even though the screen is
        // closing.
        UploadManager.getInstance().schedule(activity.viewModel.recordedContentId)
        // This calls the superclass back handling so the override does not run again and loop.
        activity.callSuperBackPressed()
    }
}
