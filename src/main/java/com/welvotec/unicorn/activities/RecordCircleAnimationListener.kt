package com.welvotec.unicorn.activities

import android.view.View
import android.view.animation.Animation
import android.widget.ProgressBar
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.AnimationUtils

/**
 * Animation listener used when the record button is released
 */
class RecordCircleAnimationListener(private val touchListener: RecordButtonTouchListener, private val view: View) : AnimationUtils.BaseAnimationListener() {

    /**
     * Shows the released view again
     */
    override fun onAnimationEnd(animation: Animation?) {

        // Restores the pressed view once the shrink-back animation has finished.
        view.visibility = View.VISIBLE
    }

    /**
     * Stops and hides the record progress view
     */
    override fun onAnimationStart(animation: Animation?) {

        // The progress view's running animation is cleared first so it cannot keep drawing after
        // it is hidden.
        touchListener.activity.findViewById<ProgressBar>(ViewIds.recorder_record_progress).clearAnimation()
        touchListener.activity.findViewById<ProgressBar>(ViewIds.recorder_record_progress).visibility = View.INVISIBLE
    }
}
