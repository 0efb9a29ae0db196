/*
 * Lists recorded video segments as thumbnails, followed by one trailing play-all tile. The view
 * type is chosen by position: indices below segments.size are segments, and the index just past
 * them is play-all. Callers change the public segments list directly, and nothing in this adapter
 * calls notify after such a change. Taps are routed through small listener classes to the
 * PreviewSegmentHandler passed to the constructor, which receives positions and the play-all
 * request.
 */
package com.welvotec.unicorn.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.viewmodels.VideoSegment
import com.bumptech.glide.load.engine.DiskCacheStrategy

class PreviewThumbnailRecyclerAdapter(private val context: Context, internal val segmentHandler: PreviewSegmentHandler)
    : RecyclerView.Adapter<PreviewThumbnailRecyclerAdapter.ViewHolder>() {

    enum class ViewType {
        SEGMENT, PLAY_ALL;
    }

    val segments: MutableList<VideoSegment> = ArrayList()

    interface PreviewSegmentHandler {
        fun onSegmentSelected(position: Int)
        fun onSegmentRemoved(position: Int)
        fun onPlayAllPressed()
    }

    /**
     * The extra row is the play-all tile, so an empty list still shows one item: the count is 1
     * and position 0 is play-all.
     */
    override fun getItemCount(): Int = segments.size + 1

    /**
     * Returns enum ordinals as view types. With 3 segments, positions 0 to 2 give SEGMENT (0) and
     * position 3 gives PLAY_ALL (1).
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < segments.size) {
            ViewType.SEGMENT.ordinal
        } else {
            ViewType.PLAY_ALL.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder
        // Any view type other than the SEGMENT ordinal builds a play-all holder.
        if (viewType == ViewType.SEGMENT.ordinal) {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.view_preview_thumbnail, parent, false)
            holder = SegmentViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.view_preview_play_all, parent, false)
            holder = PlayAllViewHolder(view)
        }

        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Uses the same position rule as getItemViewType, so the casts in the bind helpers match
        // the holder that was created for that type.
        if (position < segments.size) {
            bindSegmentViewHolder(holder, position)
        } else {
            bindPlayAllViewHolder(holder)
        }
    }

    private fun bindPlayAllViewHolder(holder: ViewHolder) {
        val playAllViewHolder = holder as PlayAllViewHolder

        playAllViewHolder.playAllButton.setOnClickListener(PlayAllClickListener(this))
    }

    private fun bindSegmentViewHolder(holder: ViewHolder, position: Int) {
        val segmentViewHolder = holder as SegmentViewHolder
        val segment = segments[position]

        com.bumptech.glide.Glide
                .with(context)
                .load(segment.photoPath)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.un_grey_medium)
                .into(segmentViewHolder.imageView)

        // Shows the segment's own index plus one, not its list position. For example, index 0
        // displays as 1.
        segmentViewHolder.indexText.text = (segment.index + 1).toString()

        segmentViewHolder.deleteButton.setOnClickListener(SegmentRemoveClickListener(this, holder))
        // Item taps go through the holder's forwarding onClick, which is wired once in init, so
        // rebinding only swaps the delegate.
        segmentViewHolder.setClickListener(SegmentClickListener(this, holder))
    }

    /**
     * Common base for both holder kinds, so the adapter's generic type covers segments and
     * play-all.
     */
    open inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class SegmentViewHolder(view: View) : ViewHolder(view), View.OnClickListener {
        val imageView: ImageView = itemView.findViewById(ViewIds.preview_segment_image) as ImageView
        val deleteButton: ImageButton = itemView.findViewById(ViewIds.preview_segment_delete) as ImageButton
        val indexText: TextView = itemView.findViewById(ViewIds.segment_index) as TextView
        private var clickListener: View.OnClickListener? = null

        /**
         * Does nothing until setClickListener has supplied a delegate.
         */
        override fun onClick(v: View) {
            clickListener?.onClick(v)
        }

        init {
            view.setOnClickListener(this)
        }

        fun setClickListener(clickListener: View.OnClickListener?) {
            this.clickListener = clickListener
        }
    }

    inner class PlayAllViewHolder(view: View) : ViewHolder(view) {
        val playAllButton: Button = itemView.findViewById(ViewIds.preview_play_all) as Button
    }

}
