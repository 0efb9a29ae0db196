/*
 * Forwards a click to the camera screen's edit button through performClick, so both controls run
 * the same handler.
 */
package com.welvotec.unicorn.activities

import android.view.View
import android.widget.ImageButton
import com.welvotec.unicorn.ViewIds

internal class EditButtonClickListener2(val activity: CameraActivity) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        activity.findViewById<ImageButton>(ViewIds.edit_button).performClick()
    }
}
