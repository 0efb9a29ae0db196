/*
 * Flips the recorder camera through VideoRecorderActivity.switchCamera, passing the analytics
 * event name for the press.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class FlipCameraClickListener(private val activity: VideoRecorderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.switchCamera("FlipCameraButtonPressed")
    }
}
