/*
 * Runs when a next-page load started by InboxViewModel.hasMoreItems succeeds, and only logs that
 * success.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Action

class LoadMoreSuccessAction(private val viewModel: InboxViewModel) : Action {

    override fun run() = InboxViewModel.loggerFor(viewModel).debug("Loaded more items successfully.")
}
