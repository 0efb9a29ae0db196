/*
 * When the background video is ready, it loops playback, animates the logo to half size at the
 * top, and makes the video view's background transparent.
 */
package com.welvotec.unicorn.activities

import android.graphics.Color
import android.media.MediaPlayer
import android.widget.ImageView
import android.widget.VideoView
import com.welvotec.unicorn.ViewIds

class VideoPreparedListener(private val activity: LoginAndSignupActivity): MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: MediaPlayer) {
        mediaPlayer.isLooping = true

        // A view property animation starts on its own, so no start call is needed.
        activity.findViewById<ImageView>(ViewIds.login_tape_logo).animate()
                .scaleX(.5f)
                .scaleY(.5f)
                .y(0f)

        activity.findViewById<VideoView>(ViewIds.background_video).setBackgroundColor(Color.TRANSPARENT)
    }
}
