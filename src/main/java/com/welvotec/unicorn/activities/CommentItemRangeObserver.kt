/*
 * Watches the comment list adapter. When new items end at the list's last position and a focus
 * request is pending, it smoothly scrolls to the newest item.
 */
package com.welvotec.unicorn.activities

import android.support.v7.widget.RecyclerView
import com.welvotec.unicorn.ViewIds

class CommentItemRangeObserver(private val activity: CommentActivity): RecyclerView.AdapterDataObserver() {
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        // An append is detected when positionStart + itemCount equals the adapter size, e.g. 2
        // items at position 8 in a list of 10.
        super.onItemRangeInserted(positionStart, itemCount)
        activity.logger.debug("onItemRangeInserted positionStart=${positionStart} itemCount=${itemCount} adapter.itemCount=${activity.recyclerViewAdapter.itemCount}")

        // Scroll to the end on insertion
        if (activity.recyclerViewAdapter.itemCount == positionStart + itemCount) {
            // getAndSet(false) consumes the flag, so only the first append after a focus request
            // scrolls.
            if (activity.hasRequestedFocus.getAndSet(false)) {
                activity.findViewById<RecyclerView>(ViewIds.comments_list).smoothScrollToPosition(activity.recyclerViewAdapter.itemCount - 1)
            }
        }
    }
}
