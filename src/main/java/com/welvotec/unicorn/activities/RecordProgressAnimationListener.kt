/*
 * Reverses the record-button swap when the press ends. The progress ring is stopped and hidden at
 * once, and the given view reappears only after the shrink animation finishes.
 */
package com.welvotec.unicorn.activities

import android.view.View
import android.view.animation.Animation
import android.widget.ProgressBar
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.AnimationUtils.BaseAnimationListener

class RecordProgressAnimationListener internal constructor(internal val owner: RecordTouchListener, val view: View) : BaseAnimationListener()
{
    override fun onAnimationStart(animation: Animation?)
    {
        // clearAnimation stops any animation still running on the ring before the ring is hidden.
        owner.activity.findViewById<ProgressBar>(ViewIds.recorder_record_progress).clearAnimation()
        owner.activity.findViewById<ProgressBar>(ViewIds.recorder_record_progress).visibility = View.INVISIBLE
    }

    override fun onAnimationEnd(animation: Animation?)
    {
        // view is the touched record button passed in by RecordTouchListener;
        // RecordButtonAnimationListener hid it at the end of the press.
        view.visibility = View.VISIBLE
    }
}
