/*
 * Logs a remove-segment analytics event, then asks the adapter's handler to remove the segment at
 * the holder's current position.
 */
package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.utils.Analytics

class SegmentRemoveClickListener(private val adapter: PreviewThumbnailRecyclerAdapter, private val segmentViewHolder: PreviewThumbnailRecyclerAdapter.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The label is the one-based position over the total count, so the second of five segments
        // gives "2 / 5".
        val segmentNumber:String = String.format("%d / %d", (segmentViewHolder as PreviewThumbnailRecyclerAdapter.SegmentViewHolder).adapterPosition + 1, adapter.segments.size)
        Analytics.instance.trackWithSource("RemoveSegmentPressed", "VideoRecorderActivity", mapOf(Pair("VideoSegment", segmentNumber)))
        adapter.segmentHandler.onSegmentRemoved(segmentViewHolder.adapterPosition)
    }
}
