/*
 * Opens the details screen for one inbox item when its row container is tapped. It first records a
 * cell-press event tagged with the adapter's metrics source.
 */
package com.welvotec.unicorn.adapters

import android.content.Intent
import android.view.View
import com.welvotec.unicorn.activities.TapeDetailsActivity
import com.welvotec.unicorn.dal.models.InboxItem

class InboxItemClickListener(private val adapter: RedesignedInboxRecyclerAdapter,
                             private val inboxItem: InboxItem) : View.OnClickListener {
    /**
     * A fresh listener is made on every bind, so the captured item is that row's current thread.
     */
    override fun onClick(view: View?) {
        adapter.analytics.trackWithSource("InboxItemCellPress", adapter.METRICS_SOURCE)
        val intent = Intent(adapter.activity, TapeDetailsActivity::class.java)
        // The details screen receives this item's thread id and inbox id as its two extras.
        intent.putExtra("thread_id", inboxItem.threadId)
        intent.putExtra("inbox_id", inboxItem.inboxId)
        adapter.activity.startActivity(intent)
    }
}
