/*
 * Logs the press and opens TapeDetailsActivity from the adapter's activity with the current item's
 * thread and inbox ids; adapter.item must be set, since !! throws otherwise.
 */
package com.welvotec.unicorn.adapters

import android.content.Intent
import android.view.View
import com.welvotec.unicorn.activities.TapeDetailsActivity

internal class ViewMoreDetailsClickListener(val adapter: InboxItemPostsRecyclerAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.analytics.trackWithSource("ViewMoreDetailsPressed", "InboxFragment")
        val intent = Intent(adapter.activity, TapeDetailsActivity::class.java)
        intent.putExtra("thread_id", adapter.item!!.threadId)
        intent.putExtra("inbox_id", adapter.item!!.inboxId)
        adapter.activity.startActivity(intent)
    }
}
