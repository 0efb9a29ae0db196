/*
 * Extracts the Post from a current-post state, so that a stream of state updates can be mapped to
 * the posts alone; the input must be that state type.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.viewmodels.VideoPlayerViewModel
import io.reactivex.functions.Function

internal object PostStateBodyMapper : Function<Any, Any> {
    override fun apply(currentPostState: Any): Post
    {
        currentPostState as VideoPlayerViewModel.CurrentPostState

        return currentPostState.post
    }
}
