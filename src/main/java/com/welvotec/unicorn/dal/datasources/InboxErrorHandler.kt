package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.executeInRealm
import io.reactivex.functions.Consumer

/**
 * Undoes an optimistic contribution by clearing the inbox's hasContributed flag when the request
 * fails.
 */
class InboxErrorHandler(private val inboxId: String): Consumer<Throwable> {

    override fun accept(t: Throwable) {
        executeInRealm(Inbox.find(inboxId)) { it -> it.loadingMore = false }
    }

}
