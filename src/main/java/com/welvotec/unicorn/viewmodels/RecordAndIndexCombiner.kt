/*
 * Pairs a thread with an integer index into the video player's current post state, thread first
 * and index second.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.BiFunction

class RecordAndIndexCombiner
    : BiFunction<com.welvotec.unicorn.dal.models.Thread, Int, VideoPlayerViewModel.CurrentPostState> {
    override fun apply(t1: com.welvotec.unicorn.dal.models.Thread,
                       t2: Int): VideoPlayerViewModel.CurrentPostState =
            VideoPlayerViewModel.CurrentPostState(t1, t2)
}
