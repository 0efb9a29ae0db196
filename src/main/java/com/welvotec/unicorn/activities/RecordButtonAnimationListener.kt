/*
 * Swaps views while the record button grows on press: the progress ring stays hidden during the
 * scale-up, and when it ends the button hides and the ring appears in its place. The owner
 * supplies the activity whose views are looked up.
 */
package com.welvotec.unicorn.activities

import android.view.View
import android.view.animation.Animation
import android.widget.ImageButton
import android.widget.ProgressBar
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.AnimationUtils.BaseAnimationListener

class RecordButtonAnimationListener internal constructor(internal val owner: RecordTouchListener) : BaseAnimationListener()
{
    override fun onAnimationStart(animation: Animation?)
    {
        owner.activity.findViewById<ProgressBar>(ViewIds.recorder_record_progress).visibility = View.INVISIBLE
    }

    /**
     * Hiding the button here, rather than at the start, lets the scale-up stay visible until it
     * finishes.
     */
    override fun onAnimationEnd(animation: Animation?)
    {
        owner.activity.findViewById<ImageButton>(ViewIds.recorder_record_button).visibility = View.INVISIBLE
        owner.activity.findViewById<ProgressBar>(ViewIds.recorder_record_progress).visibility = View.VISIBLE
    }
}
