package com.welvotec.unicorn.activities

import com.welvotec.unicorn.videoplayer.TapeExoPlayer
import io.reactivex.functions.Predicate

/**
 * Lets a thread's videos through to the player only when there are any.
 */
internal object ThreadUpdateCondition : Predicate<List<TapeExoPlayer.VideoUri>> {
    /**
     * An empty list is filtered out rather than handed to the player.
     */
    override fun test(videoUris: List<TapeExoPlayer.VideoUri>) = videoUris.isNotEmpty()
}
