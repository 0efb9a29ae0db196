package com.welvotec.unicorn.fragments

import com.welvotec.unicorn.dal.models.Inbox
import io.realm.RealmChangeListener
import kotlinx.android.synthetic.main.fragment_inbox.*

/**
 * RealmChangeListener that mirrors the inbox's refreshing flag on both pull-to-refresh containers
 * and keeps the empty-state text in step with the inbox.
 */
class InboxModelListener(private val fragment: InboxFragment) : RealmChangeListener<Inbox> {

    override fun onChange(inbox: Inbox) {
        // An invalid inbox has no fields to read until it is stored again.
        if (!inbox.isValid || fragment.view == null) {
            return
        }
        // Both containers get the flag, since either one may be showing depending on whether the
        // inbox is empty.
        fragment.inbox_container.isRefreshing = inbox.refreshing
        fragment.empty_container.isRefreshing = inbox.refreshing
        fragment.updateEmptyTextIfNecessary()
    }

}
