/*
 * Toggle for a drawer inbox row: each click logs an event and then subscribes or unsubscribes
 * through Inbox.dataSource, depending on the inbox's current subscribed flag.
 */
package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.utils.Analytics

internal class InboxSubscribeClickListener(val adapter: DrawerRecyclerViewAdapter, val inbox: Inbox) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!inbox.subscribed) {
            Analytics.instance.trackWithSource("InboxSubscribe", adapter.METRICS_SOURCE, mapOf("InboxId" to inbox.id))
            Inbox.dataSource.subscribe(inbox)
        } else {
            Analytics.instance.trackWithSource("InboxUnsubscribe", adapter.METRICS_SOURCE, mapOf("InboxId" to inbox.id))
            Inbox.dataSource.unsubscribe(inbox)
        }
    }
}
