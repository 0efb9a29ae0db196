/*
 * Updates the remaining-time label while the player is set to play and reports a positive
 * duration. It then reposts itself on the fragment's timerHandler every TIMER_DELAY, even while
 * paused.
 */
package com.welvotec.unicorn.fragments

import android.widget.TextView
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.CameraUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.max

class ProgressUpdater(private val fragment: VideoPreviewFragment) : Runnable {
    override fun run() {
        if (fragment.player.playWhenReady && fragment.player.duration > 0) {
            // Playing the whole recording, the remaining time is counted down from the accumulated progress
            val time = if(fragment.isPlayingAll) {
                // Elapsed time grows by TIMER_DELAY per tick instead of being read from the
                // player. The max clamps the result, so runningTime 5000 with videoLength 6000
                // shows 0:00.
                fragment.videoLength += fragment.TIMER_DELAY
                Date(max(fragment.runningTime - fragment.videoLength, 0L))
            } else {
                Date(fragment.player.duration - fragment.player.currentPosition)
            }
            // UTC keeps the milliseconds from shifting by a zone offset, so 75000 formats as
            // "1:15".
            val format = SimpleDateFormat("m:ss").apply { timeZone = TimeZone.getTimeZone("UTC") }.format(time)
            fragment.requireView().findViewById<TextView>(ViewIds.video_duration).text =
                "$format | ${CameraUtils.formatDuration(fragment.durationLimit.toLong())}"
        }
        fragment.timerHandler.postDelayed(this, fragment.TIMER_DELAY)
    }
}
