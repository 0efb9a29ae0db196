/*
 * Reacts to changes in the segment list. Removals push the view model's segments back to the
 * activity, and insertions scroll the thumbnail strip toward its end. Changes and moves are
 * ignored.
 */
package com.welvotec.unicorn.activities

import android.support.v7.util.ListUpdateCallback
import android.support.v7.widget.RecyclerView
import com.welvotec.unicorn.ViewIds

/**
 * Listener for segments changed
 */
class SegmentThumbnailListener(private val activity: CameraActivity) : ListUpdateCallback {
    override fun onChanged(position: Int, count: Int, payload: Any?) {
        // do nothing
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        // do nothing
    }

    override fun onRemoved(position: Int, count: Int) {

        activity.setSegments(activity.viewModel.segments, true)
    }

    override fun onInserted(position: Int, count: Int) {
        
        // Scrolls to the view model's size rather than to the inserted position.
        activity.findViewById<RecyclerView>(ViewIds.segment_thumbnail_recycler).smoothScrollToPosition(activity.viewModel.size)
    }
}
