package com.welvotec.unicorn.activities

import android.support.v7.widget.RecyclerView
import com.welvotec.unicorn.ViewIds

class SegmentListObserver(private val activity: VideoRecorderActivity) : a.a.g.f.e_2 {
    /**
     * Only the b and c callbacks act; the other two ignore updates.
     */
    override fun a(positionStart: Int, itemCount: Int) {
        // No-op.
    }

    override fun a(positionStart: Int, itemCount: Int, payload: Any?) {
        // No-op.
    }

    override fun b(positionStart: Int, itemCount: Int) {
        // Scrolls to the position equal to the segment count, one past the last index, so the list
        // goes to its end.
        activity.findViewById<RecyclerView>(ViewIds.segment_thumbnail_recycler)
                .smoothScrollToPosition(activity.segmentAdapter.getSegmentCount())
    }

    override fun c(positionStart: Int, itemCount: Int) {
        // Selects the adapter's current position again after the change.
        activity.selectSegment(activity.segmentAdapter.getCurrentPosition())
    }
}
