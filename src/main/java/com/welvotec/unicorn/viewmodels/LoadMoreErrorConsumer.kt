/*
 * Handles a failed next-page load started by InboxViewModel.hasMoreItems by logging an error and
 * printing the stack trace.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Consumer

class LoadMoreErrorConsumer(private val viewModel: InboxViewModel) : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        InboxViewModel.loggerFor(viewModel).error("Failed to load more items. $e")
        e.printStackTrace()
    }
}
