/*
 * Hands each emitted list of video URIs to the activity's tape player so it can prepare playback;
 * the input must be a list.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.videoplayer.TapeExoPlayer
import io.reactivex.functions.Consumer

internal class VideoUrisConsumer(val activity: VideoPlayerActivity) : Consumer<Any>
{
    override fun accept(videoUris:Any)
    {
        videoUris as List<TapeExoPlayer.VideoUri>
        activity.tapePlayer.prepare(videoUris)
    }
}
