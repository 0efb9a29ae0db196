/*
 * Loads the inbox by id lazily, at each call() rather than at construction.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Inbox
import java.util.concurrent.Callable

class InboxFetcher(private val inboxId: String) : Callable<Inbox> {

    override fun call(): Inbox? =
            Inbox.findById(inboxId)
}
