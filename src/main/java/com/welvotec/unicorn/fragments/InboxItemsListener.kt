package com.welvotec.unicorn.fragments

import com.welvotec.unicorn.dal.models.InboxItem
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmList
import kotlinx.android.synthetic.main.fragment_inbox.inbox_view as inboxView

/**
 * Collection listener on the inbox items: once new items arrive after a refresh that asked to
 * scroll, the list goes back to its top.
 */
class InboxItemsListener(private val fragment: InboxFragment) : OrderedRealmCollectionChangeListener<RealmList<InboxItem>> {

    override fun onChange(items: RealmList<InboxItem>, changeSet: OrderedCollectionChangeSet?) {
        // Ignores calls after the view is gone and changes that insert nothing, such as updates or
        // deletions.
        if (fragment.view == null || changeSet == null || changeSet.insertions.isEmpty()) {
            return
        }
        if (fragment.shouldScroll) {
            // Cleared first so that only one batch of insertions scrolls per request.
            fragment.shouldScroll = false
            fragment.inboxView.scrollToPosition(0)
        }
    }

}
