/*
 * Seeks the tape player to the scrubber's progress; the touch start and stop callbacks are left
 * empty.
 */
package com.welvotec.unicorn.activities

import android.widget.SeekBar

/**
 * Moves playback to where the user drags the scrubber.
 */
internal class VideoPlayerSeekBarListener(private val activity: VideoPlayerActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Only drags by the user seek; changes made in code report fromUser false and are ignored.
        // For example, progress 5000 sets position 5000L.
        if (fromUser) {
            activity.tapePlayer.currentPlaybackPosition = progress.toLong()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
