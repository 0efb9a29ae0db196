/*
 * Maps a loaded thread to the video URIs of its posts, using the activity's player, so that it can
 * serve as an Rx map step.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.videoplayer.TapeExoPlayer
import io.reactivex.functions.Function

class ThreadToPlayersMapper(val activity: VideoPlayerActivity): Function<Thread, List<TapeExoPlayer.VideoUri>> {

    override fun apply(thread: Thread): List<TapeExoPlayer.VideoUri>? {
        return activity.tapePlayer.getVideoUris(thread.posts)
    }

}
