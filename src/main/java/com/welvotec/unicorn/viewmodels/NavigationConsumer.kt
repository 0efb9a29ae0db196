/*
 * Ignores the emitted item, which may be null, and asks the view model to refresh its accounts.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Consumer

class NavigationConsumer(private val viewModel: AccountSelectorListViewModel) : Consumer<PublisherItem> {

    override fun accept(t: PublisherItem?) {
        viewModel.refreshAccounts()
    }
}
