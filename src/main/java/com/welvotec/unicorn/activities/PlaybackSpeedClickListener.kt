/*
 * Cycles the player speed on each press through 1.0, 1.3, 1.7 and 2.5, then back to 1.0. The
 * button label is set to 1x, 2x, 3x or FF for the new speed.
 */
package com.welvotec.unicorn.activities

import android.view.View
import android.widget.Button
import com.welvotec.unicorn.ViewIds

internal class PlaybackSpeedClickListener(private val activity: VideoPlayerActivity) : View.OnClickListener {

  override fun onClick(view: View?) {
    activity.analyticsLogger.logPlaybackSpeedPressed(activity.tapePlayer)
    val playbackSpeed = activity.tapePlayer.speed
    // Exact float comparisons: for example, 1.3f moves to 1.7f with label 3x. A speed that is none
    // of the four matches no branch, so neither speed nor label changes.
    if (playbackSpeed == 1.0f) {
      activity.tapePlayer.speed = 1.3f
      val speedButton = activity.findViewById(ViewIds.playback_speed_button) as Button
      speedButton.text = "2x"
    } else if (playbackSpeed == 1.3f) {
      activity.tapePlayer.speed = 1.7f
      val speedButton = activity.findViewById(ViewIds.playback_speed_button) as Button
      speedButton.text = "3x"
    } else if (playbackSpeed == 1.7f) {
      activity.tapePlayer.speed = 2.5f
      val speedButton = activity.findViewById(ViewIds.playback_speed_button) as Button
      speedButton.text = "FF"
    } else if (playbackSpeed == 2.5f) {
      activity.tapePlayer.speed = 1.0f
      val speedButton = activity.findViewById(ViewIds.playback_speed_button) as Button
      speedButton.text = "1x"
    }
  }
}
