/*
 * Reacts to changes in the recorder's segment list by scrolling the thumbnail strip on inserts and
 * reselecting on removals, while ignoring moves and in-place changes.
 */
package com.welvotec.unicorn.activities

import android.support.v7.util.ListUpdateCallback
import android.support.v7.widget.RecyclerView
import com.welvotec.unicorn.ViewIds

class SegmentListObserver(private val activity: VideoRecorderActivity) : ListUpdateCallback {
    override fun onMoved(positionStart: Int, itemCount: Int) {
        // No-op.
    }

    override fun onChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        // No-op.
    }

    /**
     * The inserted positions are not used; the strip always scrolls to the position equal to the
     * current segment count.
     */
    override fun onInserted(positionStart: Int, itemCount: Int) {
        activity.findViewById<RecyclerView>(ViewIds.segment_thumbnail_recycler)
                .smoothScrollToPosition(activity.thumbnailAdapter.segments.size)
    }

    /**
     * The last segment becomes selected whichever position was removed, and with no segments left
     * the index passed is -1.
     */
    override fun onRemoved(positionStart: Int, itemCount: Int) {
        activity.selectSegment(activity.thumbnailAdapter.segments.size - 1)
    }
}
