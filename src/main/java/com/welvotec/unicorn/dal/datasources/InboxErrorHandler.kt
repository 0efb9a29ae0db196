/*
 * RxJava error consumer: on any failure it finds the inbox by id and sets its loadingMore flag to
 * false.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.updateModel
import io.reactivex.functions.Consumer

class InboxErrorHandler(private val inboxId: String): Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Inbox.findById(inboxId).updateModel { it -> it.loadingMore = false }
    }

}
