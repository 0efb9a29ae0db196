package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.updateModel
import io.reactivex.functions.Consumer

internal object InboxMarkReadConsumer : Consumer<Inbox> {
    override fun accept(inbox: Inbox) {
        // Sets refreshing inside a Realm write, so InboxVisibleFilter rejects this inbox until
        // InboxMarkUnreadAction clears the flag.
        inbox.updateModel { inbox -> inbox.refreshing = true }
    }
}
