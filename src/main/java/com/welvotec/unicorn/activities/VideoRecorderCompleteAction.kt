/*
 * RxJava completion action that only writes a debug log entry once the recording's media type is
 * resolved.
 */
package com.welvotec.unicorn.activities

import io.reactivex.functions.Action

internal class VideoRecorderCompleteAction(private val activity: VideoRecorderActivity) : Action {

    override fun run() {

        // Notify the activity
        activity.logger.debug("recording media type resolved")
    }
}
