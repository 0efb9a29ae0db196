package com.welvotec.unicorn.adapters

import android.content.Intent
import android.view.View
import com.welvotec.unicorn.activities.TapeDetailsActivity

internal class ViewMoreDetailsClickListener(val adapter: InboxItemPostsRecyclerAdapter) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.analytics.track("ViewMoreDetailsPressed", "InboxFragment")
        val intent = Intent(adapter.activity, TapeDetailsActivity::class.java)
        intent.putExtra("thread_id", adapter.item!!.threadId)
        // The "inbox_id" extra carries titleValue, not an id.
        intent.putExtra("inbox_id", adapter.item!!.title)
        adapter.activity.startActivity(intent)
    }
}
