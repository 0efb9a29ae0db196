package com.welvotec.unicorn.activities

import com.welvotec.unicorn.videoplayer.TapeExoPlayer
import io.reactivex.functions.Function

/**
 * Maps a list of video URIs to the last index of that list.
 */
internal object UriCountMapper : Function<Any, Any> {
    /**
     * Returns the last index, not the size, so an empty list yields -1 and three URIs yield 2.
     */
    override fun apply(videoUris: Any): Int
    {
        // Unchecked cast; any value that is not a list throws ClassCastException here.
        videoUris as List<TapeExoPlayer.VideoUri>
        return videoUris.toTypedArray().lastIndex
    }
}
