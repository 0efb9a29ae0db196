package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.utils.Analytics

internal class InboxSubscribeClickListener(val adapter: DrawerRecyclerViewAdapter, val inbox: Inbox) : View.OnClickListener {
    override fun onClick(v: View?) {
        // hasMoreItemsValue decides the toggle here: false means subscribe, true means
        // unsubscribe. Analytics is logged before the repository call.
        if (!inbox.hasMoreItemsValue()) {
            Analytics.instance.trackWithSource("InboxSubscribe", adapter.METRICS_SOURCE, mapOf("InboxId" to inbox.idValue))
            Inbox.repository.subscribe(inbox)
        } else {
            Analytics.instance.trackWithSource("InboxUnsubscribe", adapter.METRICS_SOURCE, mapOf("InboxId" to inbox.idValue))
            Inbox.repository.unsubscribe(inbox)
        }
    }
}
