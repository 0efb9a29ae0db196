/*
 * Reduces a current post state to the id of its thread.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Function

object PostIdMapper : Function<VideoPlayerViewModel.CurrentPostState, String> {
    override fun apply(it: VideoPlayerViewModel.CurrentPostState): String {
        return it.thread.id
    }
}
