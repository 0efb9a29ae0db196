/*
 * Drives press-and-hold recording. Pressing scales the button and progress view up and starts
 * recording. Releasing hides the circle, scales back down and stops recording, while the animation
 * listeners switch the views' visibility.
 */
package com.welvotec.unicorn.activities

import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.AnimationUtils

class RecordButtonTouchListener(val activity: VideoRecorderActivity) : View.OnTouchListener {

    /**
     * Record button touch listener implementation
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                AnimationUtils.animateScale(activity.findViewById(ViewIds.recorder_record_button), 1.0f, 1.2f)
                // RecordButtonHideAnimationListener hides the button and shows the progress view
                // when this scale-up ends.
                AnimationUtils.animateScale(activity.findViewById(ViewIds.recorder_record_progress), 1.0f, 1.2f, RecordButtonHideAnimationListener(this@RecordButtonTouchListener))
                activity.startRecording()
            }
            MotionEvent.ACTION_UP -> {
                activity.findViewById<ImageView>(ViewIds.recorder_record_circle).visibility = View.GONE
                AnimationUtils.animateScale(v, 1.2f, 1.0f)
                AnimationUtils.animateScale(activity.findViewById(ViewIds.recorder_record_progress), 1.2f, 1.0f, RecordCircleAnimationListener(this@RecordButtonTouchListener, v))
                activity.stopRecording()
            }
        }
        // Returning false leaves the event unconsumed, so other handlers on the view still receive
        // it.
        return false
    }
}
