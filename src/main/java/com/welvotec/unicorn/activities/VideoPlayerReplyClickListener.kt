/*
 * Handles the player's reply button: it logs whether the thread takes replies, pauses playback,
 * then records a reply with the activity's post data or shows a warning.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.R
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.utils.CameraUtils

/**
 * Records a reply to the thread, or explains that the thread takes no replies.
 */
internal class VideoPlayerReplyClickListener(private val activity: VideoPlayerActivity, private val thread: Thread) : View.OnClickListener {
    override fun onClick(v: View?) {
        // CanReply is logged before the branch, so both outcomes are recorded.
        activity.analytics.track("ReplyButtonPressed", activity.metricsSource, mapOf("CanReply" to thread.canReply))
        activity.pauseVideo()
        if (thread.canReply) {
            CameraUtils.startVideoRecording(activity, activity.postData, false)
        } else {
            // The empty lambda means closing the warning does nothing more.
            activity.showWarningDialog(R.string.unicorn_dialog_error_title, R.string.video_player_cannot_reply_text) {}
        }
    }
}
