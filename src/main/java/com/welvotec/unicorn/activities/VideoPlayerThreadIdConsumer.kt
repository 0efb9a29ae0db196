package com.welvotec.unicorn.activities

import io.reactivex.functions.Consumer

/**
 * Hands the id of the loaded thread, also one found through a public link or an inbox item, to
 * the view model, which then loads the thread's posts.
 */
internal class VideoPlayerThreadIdConsumer(private val activity: VideoPlayerActivity) : Consumer<String> {
    override fun accept(threadId: String) {
        // Every id emitted, repeats included, is passed on unchanged.
        activity.viewModel.threadIdSubject.onNext(threadId)
    }
}
