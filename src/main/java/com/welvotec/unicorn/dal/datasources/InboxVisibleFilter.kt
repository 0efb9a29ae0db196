/*
 * A predicate that passes only inboxes whose refreshing flag is false, dropping those marked by
 * InboxMarkReadConsumer.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Inbox
import io.reactivex.functions.Predicate

internal object InboxVisibleFilter : Predicate<Inbox> {
    override fun test(it: Inbox): Boolean {
        return !it.refreshing
    }
}
