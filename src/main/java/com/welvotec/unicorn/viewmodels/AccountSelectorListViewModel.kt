/*
 * Builds the selectable account list for a picker and tracks the chosen account. On construction
 * it loads accounts on the database scheduler, converts them to models, and hands them on the main
 * scheduler to AccountsUpdateConsumer, which replaces the accounts list and calls refreshAccounts.
 * refreshAccounts turns that list into PublisherItems pushed through accountSelectorsSubject. Each
 * item holds selectedAccountSubject, whose current value decides which item is marked selected on
 * the next refresh.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Account
import com.welvotec.unicorn.utils.Schedulers
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class AccountSelectorListViewModel(
    modelId: String?,
    contactId: String?,
    internal var defaultAccountId: String?)
    : Disposable {
    /**
     * Holds the latest item list, so a late subscriber receives the current list at once.
     */
    internal val accountSelectorsSubject: BehaviorSubject<List<PublisherItem>> = BehaviorSubject.create()
    internal val selectedAccountSubject: BehaviorSubject<PublisherItem> = BehaviorSubject.create()
    private val subscriptions = CompositeDisposable()

    internal var searchQuery = ""

    internal val accounts: MutableList<Account> = ArrayList()

    init {
        // Kept in subscriptions, so dispose removes this subscriber.
        subscriptions.add(selectedAccountSubject.subscribe(NavigationConsumer(this)))

        // load the accounts
        Single.fromCallable(LoadRecipientsCallable(this, modelId, contactId))
            .subscribeOn(Schedulers.db)
            .map(ToModelListFunction)
            .observeOn(Schedulers.main)
            .subscribe(AccountsUpdateConsumer(this))
    }

    fun getAccountSelectorsSubject(): BehaviorSubject<List<PublisherItem>> = accountSelectorsSubject

    fun getSelectedAccountSubject(): BehaviorSubject<PublisherItem> = selectedAccountSubject

    fun getSearchQuery() = searchQuery

    fun setSearchQuery(value: String) {
        searchQuery = value
    }

    override fun isDisposed() = subscriptions.isDisposed

    override fun dispose() = subscriptions.clear()

    fun refreshAccounts() {
        // The list is rebuilt from scratch on each call: every account becomes one item, an
        // account with no name is shown as "Personal", and a logo is preferred over the profile
        // picture.
        val publisherItems: MutableList<PublisherItem> = mutableListOf()

        // The current selection wins over the default: with no selection yet and defaultAccountId
        // "a1", the item whose id is "a1" is marked selected, and if no id matches, no item is.
        val selectedItemId = selectedAccountSubject.value?.id ?: defaultAccountId

        // add an item for every account
        this.accounts.forEach { account ->
            publisherItems.add(PublisherItem(
                id = account.id,
                name = account.name ?: "Personal",
                userId = account.userId,
                organizationId = account.organizationId,
                profilePictureUrl = account.logo ?: account.profilePictureUrl,
                isSelected = selectedItemId == account.id,
                selectedPublisherItemSubject = this.selectedAccountSubject))
        }

        accountSelectorsSubject.onNext(publisherItems)
    }
}
