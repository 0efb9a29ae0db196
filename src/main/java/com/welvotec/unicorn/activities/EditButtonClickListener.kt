package com.welvotec.unicorn.activities

import android.view.View
import android.widget.ImageButton
import com.welvotec.unicorn.ViewIds

/**
 * A tap on the title does what the edit button does.
 */
internal class EditButtonClickListener(private val activity: VideoRecorderActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // performClick runs the edit button's listener, so changes there also apply to taps on the
        // title.
        activity.findViewById<ImageButton>(ViewIds.edit_button).performClick()
    }
}
