/*
 * On each press, logs the player's current state to analytics, then moves the fragment's player to
 * the next speed in a fixed loop and relabels the playback speed button. The loop is 1.0 to 1.3 to
 * 1.7 to 2.5 and back to 1.0, with the labels "2x", "3x", "FF" and "1x".
 */
package com.welvotec.unicorn.fragments

import android.view.View
import android.widget.Button
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.Analytics
import com.google.android.exoplayer2.PlaybackParameters

internal class PlaybackSpeedClickListener(private val fragment: VideoPreviewFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // This runs before the speed changes, so "speed" records the speed being left. The
        // position is shown one-based, so position 0 of size 4 gives "(1 / 4)".
        Analytics.instance.trackWithSource("PlaybackSpeedButtonPressed", fragment.METRICS_SOURCE, mapOf(
            "speed" to fragment.player.playbackParameters.speed,
            "Position" to "(${fragment.position + 1} / ${fragment.size})",
            "PlaylistSize" to fragment.size,
            "duration" to fragment.player.duration,
            "playWhenReady" to fragment.player.playWhenReady
        ))
        // Cycles through the playback speeds 1x -> 2x -> 3x -> FF -> 1x
        val speed = fragment.player.playbackParameters.speed
        // Exact float equality works because every speed read back was set here from the same
        // literal. Any other speed matches no branch, so the press is only logged.
        if(speed == 1f) {
            fragment.player.playbackParameters = PlaybackParameters(1.3f, 1.0f)
            val button = fragment.requireView().findViewById<Button>(ViewIds.playback_speed_button)
            button.text = "2x"
        } else if(speed == 1.3f) {
            fragment.player.playbackParameters = PlaybackParameters(1.7f, 1.0f)
            val button = fragment.requireView().findViewById<Button>(ViewIds.playback_speed_button)
            button.text = "3x"
        } else if(speed == 1.7f) {
            fragment.player.playbackParameters = PlaybackParameters(2.5f, 1.0f)
            val button = fragment.requireView().findViewById<Button>(ViewIds.playback_speed_button)
            button.text = "FF"
        } else if(speed == 2.5f) {
            fragment.player.playbackParameters = PlaybackParameters(1f, 1.0f)
            val button = fragment.requireView().findViewById<Button>(ViewIds.playback_speed_button)
            button.text = "1x"
        }
    }
}
