/*
 * Drawer inbox click handler: logs the selection, posts an InboxEvent on the default EventBus with
 * the inbox's id, name and privacy flag, records the inbox as last visited, then redraws the
 * drawer.
 */
package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.events.InboxEvent
import com.welvotec.unicorn.utils.Analytics
import org.greenrobot.eventbus.EventBus

internal class InboxSelectedClickListener(val adapter: DrawerRecyclerViewAdapter, val inbox: Inbox) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.instance.trackWithSource("InboxSelected", adapter.METRICS_SOURCE, mapOf("InboxId" to inbox.id))

        EventBus.getDefault().post(InboxEvent(inboxId = inbox.id, inboxName = inbox.name, isPrivate = inbox.isPrivate))
        adapter.inboxStore.setLastVisited(inbox.id)
        adapter.notifyDataSetChanged()
    }
}
