package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.updateModel
import io.reactivex.functions.Consumer

/**
 * Clears the inbox's loadingMore flag when the request
 * fails.
 */
class InboxErrorHandler<T>(private val inboxId: String): Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Inbox.findById(inboxId).updateModel { it.loadingMore = false }
    }

}
