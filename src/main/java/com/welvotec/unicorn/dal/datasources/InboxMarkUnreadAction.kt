/*
 * An Action that clears the refreshing flag of the inbox with the given id, undoing what
 * InboxMarkReadConsumer sets.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.executeInRealm
import io.reactivex.functions.Action

internal class InboxMarkUnreadAction(
    private val inboxId: String
) : Action {

    override fun run() {
        // An inbox that is no longer valid is skipped.
        Inbox.findById(inboxId).takeIf {it.isValid }?.executeInRealm { inbox ->
            inbox.refreshing = false
        }

    }
}
