/*
 * Shows who viewed one post: row 0 is a header with the post's preview, and each later row is one
 * viewer from the stats. updatePostStats stores the post id, replaces the viewer list and redraws
 * every row. The header loads the post fresh by id on each bind and draws it through
 * ThumbnailTarget, while viewer rows show name, relative time, avatar and whether a reaction
 * exists.
 */
package com.welvotec.unicorn.adapters

import android.content.Context
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.dal.models.PostStatItem
import com.welvotec.unicorn.dal.models.PostStats
import com.welvotec.unicorn.utils.DateFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The viewers of one post: a header with the post's thumbnail, then one row per viewer with the
 * reaction they left.
 */
class PostStatsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until the first updatePostStats, so the header stays empty until then.
     */
    private var postId: String? = null
    private val items: MutableList<PostStatItem> = ArrayList()

    fun updatePostStats(postStats: PostStats) {
        postId = postStats.id
        items.clear()
        items.addAll(postStats.items)
        notifyDataSetChanged()
    }

    /**
     * Plus one for the header, so an empty viewer list still gives one row.
     */
    override fun getItemCount(): Int = items.size + 1

    /**
     * Type 0 is the header and type 1 a viewer row; onCreateViewHolder picks the layout by these
     * same numbers.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == 0) {
            ThumbnailHolder(inflater.inflate(R.layout.view_post_stats_header, parent, false))
        } else {
            StatItemHolder(inflater.inflate(R.layout.view_post_stats_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ThumbnailHolder) {
            // If no id is stored yet, or no post is found for it, the header is left untouched.
            val post = postId?.let { Post.getById(it) } ?: return
            Glide.with(context)
                    .load(post.gifSmsUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ThumbnailTarget(holder))
        } else if (holder is StatItemHolder) {
            // Rows are offset by the header: position 3 reads items[2].
            val item = items[position - 1]
            val author = item.author
            holder.nameText.text = author?.fullName
            holder.timeText.text = DateFormatter.formatRelative(item.createdAt)
            // Only visibility depends on the reaction; INVISIBLE keeps the row layout the same
            // when there is none.
            holder.reactionImage.visibility = if (item.type != null) View.VISIBLE else View.INVISIBLE
            Glide.with(context)
                    .load(author?.profilePictureUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.un_grey_medium)
                    .into(holder.photoImage)
        }
    }

    class ThumbnailHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(ViewIds.posts_image)
    }

    class StatItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photoImage: ImageView = view.findViewById(ViewIds.user_photo)
        val nameText: TextView = view.findViewById(ViewIds.user_name)
        val reactionImage: ImageView = view.findViewById(ViewIds.user_reaction_image)
        val timeText: TextView = view.findViewById(ViewIds.time_text)
    }
}
