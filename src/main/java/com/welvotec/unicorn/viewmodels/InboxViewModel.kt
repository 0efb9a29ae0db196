package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.InboxItem
import com.welvotec.unicorn.dal.models.NotificationCount
import com.welvotec.unicorn.dal.models.refreshModel
import com.welvotec.unicorn.dal.models.executeInRealm
import com.welvotec.unicorn.keyvaluestores.InboxStore
import com.welvotec.unicorn.utils.EventRunner
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.Schedulers
import io.reactivex.disposables.Disposable

class InboxViewModel : Disposable {

    var inbox = Inbox()
        private set

    private val inboxStore by lazy { InboxStore() }

    private val logger by lazy { Logger.getInstance() }

    private var started = false

    /**
     * True only after dispose() has run, which sets started.
     */
    override fun isDisposed(): Boolean = started

    companion object {

        /**
         * Gives the separate callback classes access to the private [logger].
         */
        @JvmStatic
        fun loggerFor(viewModel: InboxViewModel): Logger = viewModel.logger
    }

    /**
     * Save an unmanaged copy of [inbox] through the inbox repository.
     */
    private fun subscribeToInbox() {
        // Reads the inbox lazily, skips it unless still valid and managed, copies it, then hands
        // it to the saver on the scheduler given last.
        io.reactivex.Single.fromCallable(InboxCallable(this))
                .filter(ValidInboxFilter(this))
                .map(InboxCopyMapper(this))
                .subscribeOn(Schedulers.main)
                .observeOn(Schedulers.db)
                .subscribe(UnmanagedInboxSaver)
    }

    /**
     * Remove [inbox] change listeners.
     */
    private fun removeChangeListeners() {
        // Listeners can only be removed from a managed, valid object; the check avoids touching a
        // deleted or standalone inbox.
        if (inbox.isManaged && inbox.isValid) {
            logger.debug("removeAllChangeListeners inbox")
            inbox.removeAllChangeListeners()
        }
        // The items list gets the same guard as the inbox itself.
        if (inbox.isValid && inbox.items.isManaged && inbox.items.isValid) {
            logger.debug("removeAllChangeListeners inbox.items")
            inbox.items.removeAllChangeListeners()
        }
    }

    /**
     * Reset the refresh state of the locally saved Inbox.
     */
    private fun resetRefreshStates() {
        // Clears flags that may still be set from an earlier session, so the inbox never starts
        // out looking busy.
        logger.debug("resetInboxRefreshStates refreshing=${inbox.refreshing} loadingMore=${inbox.loadingMore}")
        if (inbox.refreshing || inbox.loadingMore)
            inbox.executeInRealm {
                it.refreshing = false
                it.loadingMore = false
            }
    }

    fun hasMoreItems(): Boolean {
        // Loads the next page only when paging remains and no load is already flagged as in
        // progress.
        val shouldLoadMore = inbox.hasMoreItems && !inbox.loadingMore
        logger.debug("loadMoreIfNecessary shouldLoadMore=$shouldLoadMore hasMoreItems=${inbox.hasMoreItems} loadingMore=${inbox.loadingMore}")
        if (shouldLoadMore) {
            Inbox.dataSource.loadNextPage(inbox.id)
                    .subscribe(LoadMoreSuccessAction(this), LoadMoreErrorConsumer(this))
            // True tells the caller a load was started.
            return true
        }
        return false
    }

    fun refresh() {
        logger.debug("refresh")
        // Both refreshes run as named events through EventRunner instead of inline.
        EventRunner.runOnEvent("NotificationCount.refresh") { NotificationCount.fetchTotal().refreshModel() }
        // Skips the refresh when the inbox is already invalid.
        EventRunner.runOnEvent("Inbox.refresh") { if (inbox.isValid) inbox.refreshModel() }
    }

    override fun dispose() {
        // Listeners are removed before the final copy is saved, so the save cannot trigger
        // callbacks.
        removeChangeListeners()
        subscribeToInbox()
        started = true
    }

    fun loadInbox(inboxId: String?) {
        logger.debug("loadInboxData $inboxId")
        // Detaches listeners from the old inbox before the reference is replaced.
        removeChangeListeners()
        // A null or empty id falls back to the last visited inbox.
        inbox =
                if (inboxId.isNullOrEmpty()) Inbox.findById(inboxStore.getLastVisited())
                else Inbox.findById(inboxId!!)
        // Runs against the newly loaded inbox.
        resetRefreshStates()
    }

    /**
     * Store [inboxItem], update its inbox and decrement the notification count.
     */
    fun markPostAsViewed(inboxItem: InboxItem) {
        logger.debug("markPostAsViewed $inboxItem")
        InboxItem.dataSource.save(inboxItem)
        // Refreshes the inbox that readTitle names.
        Inbox.dataSource.save(Inbox.findById(inboxItem.inboxId))
        NotificationCount.fetchTotal().decrementTotal()
    }

    /**
     * Add change listeners to the Inbox (and its items).
     *
     * @param inboxListener Gets notified whenever the Inbox object changes.
     * @param inboxItemsListener Gets notified whenever the [Inbox.items] object changes.
     */
    fun addChangeListeners(inboxListener: io.realm.RealmChangeListener<Inbox>,
                           inboxItemsListener: io.realm.OrderedRealmCollectionChangeListener<io.realm.RealmList<InboxItem>>
    ) {
        // Attaches to the current inbox only; loadInbox detaches them when it swaps.
        inbox.addChangeListener(inboxListener)
        inbox.items.addChangeListener(inboxItemsListener)
    }
}
