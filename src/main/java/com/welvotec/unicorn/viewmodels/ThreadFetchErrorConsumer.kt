/*
 * Error handler that logs an info line naming the shortcode and does not use the throwable. A
 * missing shortcode prints as null.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Consumer

internal class ThreadFetchErrorConsumer(
        private val repository: VideoPlayerViewModel,
        private val shortcode: String?) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        repository.logger.info("Fetch a thread for shortcode=$shortcode from server")
    }
}
