/*
 * Passes the tapped segment's adapter position, read at tap time, to the adapter's handler. The
 * cast throws unless the holder is a SegmentViewHolder.
 */
package com.welvotec.unicorn.adapters

import android.view.View

class SegmentClickListener(private val adapter: PreviewThumbnailRecyclerAdapter, private val segmentViewHolder: PreviewThumbnailRecyclerAdapter.ViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.segmentHandler.onSegmentSelected((segmentViewHolder as PreviewThumbnailRecyclerAdapter.SegmentViewHolder).adapterPosition)
    }
}
