package com.welvotec.unicorn.adapters

import com.welvotec.unicorn.dal.models.Account
import com.welvotec.unicorn.viewmodels.UploadsItemViewModel

/** The contacts list of one organization, as its row listeners name it. */
typealias ContactsAdapter = OrganizationContactsRecyclerAdapter

// The upload rows' listeners reach the adapter's analytics, timers and retry through these.
internal fun UploadsAdapter.Companion.analyticsOf(adapter: UploadsAdapter) = adapter.analyticsRef

internal fun UploadsAdapter.Companion.cancelHandlerOf(adapter: UploadsAdapter) = adapter.cancelHandlerRef

internal fun UploadsAdapter.Companion.delayOf(adapter: UploadsAdapter) = adapter.delayRef

internal fun UploadsAdapter.Companion.retryItem(adapter: UploadsAdapter, item: UploadsItemViewModel) = adapter.retryRef(item)

/**
 * One account row: the account it shows and whom to tell when it is picked.
 */
class AccountsAdapter(val account: Account, val accountListener: AccountListener) {
    interface AccountListener {
        fun onAccountSelected(userId: String, accountId: String)
    }
}

/** A post row of the tape details list, which the play listener opens the player from. */
typealias PostViewHolder = TapeDetailsRecyclerAdapter.PostViewHolder
