/*
 * Fallback for initThread errors: logs the error with the thread id, then returns that id.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Function

class InitThreadErrorHandler(private val viewModel: VideoPlayerViewModel, private val threadId: String) : Function<Throwable, String> {
    override fun apply(it: Throwable): String {
        viewModel.logger.log("initThread failed. threadId=$threadId $it")
        return threadId
    }
}
