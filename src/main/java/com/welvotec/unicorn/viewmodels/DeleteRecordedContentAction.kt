/*
 * Action that, when run, pushes its thread id into the player's threadIdSubject.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Action

class DeleteRecordedContentAction(
    private val viewModel: VideoPlayerViewModel,
    private val threadId: String
) : Action {
    override fun run() {
        viewModel.threadIdSubject.onNext(threadId)
    }
}
