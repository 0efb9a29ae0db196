package com.welvotec.unicorn.activities

import android.view.View
import android.view.animation.Animation
import android.widget.ImageButton
import android.widget.ProgressBar
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.AnimationUtils

/**
 * Animation listener used when the record button is pressed
 */
class RecordButtonHideAnimationListener(private val touchListener: RecordButtonTouchListener) : AnimationUtils.BaseAnimationListener() {

    /**
     * Hides the record button and shows the record progress view
     */
    override fun onAnimationEnd(animation: Animation?) {

        // The button is swapped for the progress view only after the grow animation ends.
        touchListener.activity.findViewById<ImageButton>(ViewIds.recorder_record_button).visibility = View.INVISIBLE
        touchListener.activity.findViewById<ProgressBar>(ViewIds.recorder_record_progress).visibility = View.VISIBLE
    }


    /**
     * Hides the record progress view
     */
    override fun onAnimationStart(animation: Animation?) {

        // Keeps the progress view hidden while the button grows.
        touchListener.activity.findViewById<ProgressBar>(ViewIds.recorder_record_progress).visibility = View.INVISIBLE
    }
}
