/*
 * A consumer that sets refreshing to true on each Inbox inside executeInRealm, so that inbox fails
 * InboxVisibleFilter until the flag is cleared.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.executeInRealm
import io.reactivex.functions.Consumer

internal object InboxMarkReadConsumer : Consumer<Inbox> {
    override fun accept(inbox: Inbox) {
        inbox.executeInRealm { inbox -> inbox.refreshing = true }
    }
}
