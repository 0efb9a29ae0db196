/*
 * Passes a current post state only when its position is valid.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Predicate

object ItemFilter : Predicate<VideoPlayerViewModel.CurrentPostState> {

    override fun test(it: VideoPlayerViewModel.CurrentPostState) = it.isPositionValid()
}
