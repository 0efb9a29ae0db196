/*
 * Shows one post's comments with author, text, relative time and avatar. setItems compares the new
 * list with the old through ItemDiffCallback and sends only the changes to the RecyclerView. While
 * binding, a comment that is still posting is dimmed, only a failed comment responds to a row tap,
 * and every row's delete button gets the comment's delete listener.
 */
package com.welvotec.unicorn.adapters

import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.diff.ItemDiffCallback
import com.welvotec.unicorn.utils.DateFormatter
import com.welvotec.unicorn.viewmodels.CommentItemViewModel
import com.welvotec.unicorn.viewmodels.PostStatus
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The comments of one post; a new list is diffed against the shown one so only changed rows
 * redraw.
 */
class CommentRecyclerViewAdapter : RecyclerView.Adapter<CommentRecyclerViewAdapter.CommentViewHolder>() {

    /**
     * Starts empty, so the first setItems shows up as inserting every row.
     */
    private var items: List<CommentItemViewModel> = emptyList()

    fun setItems(newItems: List<CommentItemViewModel>) {
        // The diff is computed before the list is replaced and dispatched after, because the binds
        // it triggers read items and must see the new list.
        val diffResult = DiffUtil.calculateDiff(ItemDiffCallback(items, newItems))
        items = newItems
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_comment_item, parent, false)
        return CommentViewHolder(view)
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        val item = items[position]
        holder.authorText.text = item.authorName
        holder.commentText.text = item.comment
        holder.timeText.text = DateFormatter.formatRelative(item.createdAt)
        // A comment still on its way to the server is dimmed until it is posted.
        holder.itemView.alpha = if (item.status == PostStatus.POSTING) 0.5f else 1f
        Glide.with(holder.itemView.context)
                .load(item.image)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.un_grey_medium)
                .into(holder.authorImage)
        // A tap sends a comment again, so only a comment whose sending failed takes it.
        val failed = item.status == PostStatus.FAILED_ONLINE || item.status == PostStatus.FAILED_OFFLINE
        // Setting null clears a listener left by a reused holder. For example, a row once
        // FAILED_OFFLINE that now shows a posted comment loses its tap.
        holder.itemView.setOnClickListener(if (failed) item.onClickListener else null)
        // Unlike the row tap, delete is wired for every status.
        holder.deleteButton.setOnClickListener(item.onDeleteClickListener)
    }

    class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val authorImage: ImageView = view.findViewById(ViewIds.author_image)
        val authorText: TextView = view.findViewById(ViewIds.author_name)
        val commentText: TextView = view.findViewById(ViewIds.comment)
        val timeText: TextView = view.findViewById(ViewIds.time)
        val deleteButton: ImageButton = view.findViewById(ViewIds.delete)
    }
}
