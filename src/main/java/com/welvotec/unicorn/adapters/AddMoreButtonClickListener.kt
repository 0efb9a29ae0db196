/*
 * On click, logs an analytics event, then starts video recording from the row's activity with a
 * bundle that carries the thread id and inbox item id of the adapter's current item.
 */
package com.welvotec.unicorn.adapters

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.welvotec.unicorn.utils.CameraUtils

internal class AddMoreButtonClickListener(val adapter: InboxItemPostsRecyclerAdapter, val holder: InboxItemPostsRecyclerAdapter.AddViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.analytics.trackWithSource("AddMoreButtonPressed", "InboxFragment")
        val bundle = Bundle()
        // Requires adapter.item to be set; the !! throws otherwise.
        bundle.putString("thread_id", adapter.item!!.threadId)
        bundle.putString("inbox_item_id", adapter.item!!.id)

        CameraUtils.startVideoRecording(holder.itemView.context as Activity, bundle, false)
    }
}
