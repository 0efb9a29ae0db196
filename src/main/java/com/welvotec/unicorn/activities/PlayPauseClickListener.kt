/*
 * Toggles video playback. It logs the press with the player's current state first, then pauses if
 * playing and plays otherwise.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class PlayPauseClickListener(private val activity: VideoPlayerActivity) : View.OnClickListener {

  override fun onClick(view: View?) {
    activity.analyticsLogger.logPlayPausePressed(activity.tapePlayer)
    if (activity.tapePlayer.isPlaying) {
      activity.pauseVideo()
    } else {
      activity.playVideo()
    }
  }
}
