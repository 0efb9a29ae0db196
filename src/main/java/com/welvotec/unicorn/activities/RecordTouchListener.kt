/*
 * Turns press and release on the record button into start and stop recording, with scale
 * animations. A press grows the button and ring to 1.2x, and a release shrinks them back to 1.0.
 * The two animation listeners swap which of the button and ring is visible. Touch actions other
 * than down and up are ignored.
 */
package com.welvotec.unicorn.activities

import android.view.MotionEvent
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.AnimationUtils

internal class RecordTouchListener(val activity: CameraActivity) : View.OnTouchListener
{
    override fun onTouch(v: View, event: MotionEvent): Boolean
    {
        when (event.action) {
            // On release the record circle is removed, and the ring's shrink listener restores v,
            // the touched button, when it finishes.
            MotionEvent.ACTION_UP -> {
                activity.findViewById<ImageView>(ViewIds.recorder_record_circle).visibility = View.GONE
                AnimationUtils.animateScale(v, 1.2f, 1.0f)
                AnimationUtils.animateScale(activity.findViewById<ProgressBar>(ViewIds.recorder_record_progress), 1.2f, 1.0f, RecordProgressAnimationListener(this, v))
                // Recording stops at once; the animations only change what is shown.
                activity.stopRecording()
            }
            MotionEvent.ACTION_DOWN -> {
                AnimationUtils.animateScale(activity.findViewById<ImageButton>(ViewIds.recorder_record_button), 1.0f, 1.2f)
                // RecordButtonAnimationListener hides the button and shows the ring once this
                // scale-up ends.
                AnimationUtils.animateScale(activity.findViewById<ProgressBar>(ViewIds.recorder_record_progress), 1.0f, 1.2f, RecordButtonAnimationListener(this))
                activity.startRecording()
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false
    }
}
