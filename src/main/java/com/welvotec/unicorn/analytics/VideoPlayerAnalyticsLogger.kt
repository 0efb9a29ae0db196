/*
 * Sends video player events to Analytics under the playback screen's name. Once setCurrentPost has
 * been called, every event also carries the current thread id, post id and position. Each log
 * method names one event and can add extras; events logged before the first setCurrentPost carry
 * none of the post fields.
 */
package com.welvotec.unicorn.analytics

import com.welvotec.unicorn.dal.models.ReactionType
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.videoplayer.TapeExoPlayer
import com.welvotec.unicorn.viewmodels.VideoPlayerViewModel

/**
 * Tracks the video player's events, each with the thread, post and position being played.
 */
class VideoPlayerAnalyticsLogger(private val analytics: Analytics) {

    private val source = Screen.VIDEO_PLAYBACK.analyticsName
    private var currentPost: VideoPlayerViewModel.CurrentPostState? = null

    fun setCurrentPost(state: VideoPlayerViewModel.CurrentPostState) {
        currentPost = state
    }

    /**
     * Extras are added after the post fields, so an extra with the key ThreadId, PostId or
     * Position would replace that value.
     */
    private fun track(event: String, extras: Map<String, Any> = emptyMap()) {
        val params = mutableMapOf<String, Any>()
        currentPost?.let {
            params["ThreadId"] = it.thread.id
            params["PostId"] = it.post.id
            params["Position"] = it.position
        }
        params.putAll(extras)
        analytics.track(event, source, params)
    }

    fun logBackPressed() = track("BackButtonPressed")

    fun logVideoStarted() = track("VideoStarted")

    fun logVideoViewed() = track("VideoViewed")

    fun logVideoFinished() = track("VideoFinished")

    /**
     * A null reaction is sent as None; ON_IT is sent as ON_IT.
     */
    fun logLikePressed(reactionType: ReactionType?) =
            track("LikeButtonPressed", mapOf("Reaction" to (reactionType?.name ?: "None")))

    /**
     * The event name comes from isPlaying at the moment of the call, so a player that is playing
     * logs PauseButtonPressed.
     */
    fun logPlayPausePressed(player: TapeExoPlayer) =
            track(if (player.isPlaying) "PauseButtonPressed" else "PlayButtonPressed")

    fun logPlaybackSpeedPressed(player: TapeExoPlayer) =
            track("PlaybackSpeedButtonPressed", mapOf("Speed" to player.speed))

    fun logLeftTap() = track("LeftTap")

    fun logRightTap() = track("RightTap")

    /**
     * A null message is sent as an empty Error value.
     */
    fun logPlayerError(message: String?) = track("PlayerError", mapOf("Error" to (message ?: "")))
}
