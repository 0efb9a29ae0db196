/*
 * Handles the reply button on the reply screen by logging the press and then either explaining
 * that replying is blocked or starting video recording for the reply.
 */
package com.welvotec.unicorn.activities

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import com.welvotec.unicorn.R
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.CameraUtils

internal class ReplyButtonClickListener2(private val activity: ReplyActivity, private val model: Thread) : View.OnClickListener {

    override fun onClick(v: View) {
        // The press is logged before the check, so blocked presses are recorded too, with CanReply
        // false.
        Analytics.instance.trackWithSource("ReplyButtonPressed", activity.metricsSource, mapOf(
                Pair("RemainingTime", activity.countDownStart),
                Pair("ThreadID", activity.threadId),
                Pair("CanReply", model.canReply)
        ))
        // When the thread disallows replies, only an error dialog with an OK button appears and no
        // recording starts.
        if (!model.canReply) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.unicorn_dialog_error_title)
            builder.setMessage(R.string.video_player_cannot_reply_text)
            builder.setPositiveButton(R.string.dialog_ok, ConfirmDialogListener)
            builder.show()
        } else {
            // The activity's thread and parent ids are handed to the recording start as extras
            // under "thread_id" and "parent_id".
            val extras = Bundle()
            extras.putString("thread_id", activity.threadId)
            extras.putString("parent_id", activity.parentId)
            CameraUtils.startVideoRecording(activity, extras)
        }
    }
}
