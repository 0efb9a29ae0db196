/*
 * On any dialog button click, sets both the X and Y scale of the recorder page back to 1, its
 * normal size.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface
import android.widget.RelativeLayout
import com.welvotec.unicorn.ViewIds

class VideoRecorderScaleResetListener(val activity: CameraActivity):
        DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.findViewById<RelativeLayout>(ViewIds.video_recorder_page).scaleX = 1F
        activity.findViewById<RelativeLayout>(ViewIds.video_recorder_page).scaleY = 1F
    }

}
