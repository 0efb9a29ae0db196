/*
 * Flips the fragment's player between playing and paused, logs the state it had before the tap,
 * and keeps the play/pause icon and the playback speed button in step with the new state.
 */
package com.welvotec.unicorn.fragments

import android.view.View
import android.widget.Button
import android.widget.ImageButton

import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.Analytics

internal class PlayPauseListener(private val fragment: VideoPreviewFragment): View.OnClickListener {

    override fun onClick(v: View?) {
        // The logged "playing" value is read before the toggle, so true means this tap is pausing
        // playback.
        Analytics.instance.trackWithSource(
                "PlayPauseButtonPressed",
                fragment.METRICS_SOURCE,
                mapOf("playing" to fragment.player.playWhenReady)
        )

        // playWhenReady is both the state read and the state written; while paused, the speed
        // button is disabled and greyed, and while playing it is re-enabled in black.
        if (fragment.player.playWhenReady) {
            fragment.player.playWhenReady = false
            fragment.view!!.findViewById<ImageButton>(ViewIds.play_pause_button).setImageResource(R.drawable.ic_play_arrow_black)
            fragment.view!!.findViewById<Button>(ViewIds.playback_speed_button).isEnabled = false
            fragment.view!!.findViewById<Button>(ViewIds.playback_speed_button).setTextColor(fragment.resources.getColor(R.color.un_grey_medium))
        } else {
            fragment.player.playWhenReady = true
            fragment.view!!.findViewById<ImageButton>(ViewIds.play_pause_button).setImageResource(R.drawable.ic_pause_black)
            fragment.view!!.findViewById<Button>(ViewIds.playback_speed_button).isEnabled = true
            fragment.view!!.findViewById<Button>(ViewIds.playback_speed_button).setTextColor(fragment.resources.getColor(R.color.un_black))
        }
    }

}
