/*
 * Receives the loaded accounts, replaces the view model's account list with them and rebuilds the
 * displayed items from it.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Account
import io.reactivex.functions.Consumer

internal class AccountsUpdateConsumer (private val viewModel: AccountSelectorListViewModel) : Consumer<List<Account>> {
    override fun accept(items: List<Account>) {
        viewModel.accounts.clear()
        viewModel.accounts.addAll(items)
        viewModel.refreshAccounts()
    }
}
