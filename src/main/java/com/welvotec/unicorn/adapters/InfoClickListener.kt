/*
 * Records the info press, then opens TapeDetailsActivity using the same "thread_id" and "inbox_id"
 * keys that activity reads. A null view throws at the first v!!.
 */
package com.welvotec.unicorn.adapters

import android.content.Intent
import android.view.View
import com.welvotec.unicorn.activities.TapeDetailsActivity
import com.welvotec.unicorn.dal.models.InboxItem
import com.welvotec.unicorn.utils.Analytics

/**
 * Opens the details of the row's tape.
 */
internal class InfoClickListener(private val adapter: InboxRecyclerViewAdapter,
                                 private val item: InboxItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.instance.track("InfoButtonPressed", adapter.METRICS_SOURCE)
        val intent = Intent(v!!.context, TapeDetailsActivity::class.java)
        intent.putExtra("thread_id", item.threadId)
        // TapeDetailsActivity uses this id for its toolbar title, taken from the inbox's name.
        intent.putExtra("inbox_id", item.inboxId)
        v!!.context.startActivity(intent)
    }
}
