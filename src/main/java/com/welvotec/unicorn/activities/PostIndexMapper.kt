/*
 * Extracts the position from a current-post state for Rx map steps that need only the index; any
 * other input type throws ClassCastException.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.viewmodels.VideoPlayerViewModel
import io.reactivex.functions.Function

internal object PostIndexMapper : Function<Any, Any> {
    override fun apply(currentPostState: Any): Int
    {
        currentPostState as VideoPlayerViewModel.CurrentPostState

        return currentPostState.position
    }
}
