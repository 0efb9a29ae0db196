/*
 * Shows a list of animated post thumbnails and marks the one at the current position with a border
 * and full size. Callers push data in through setPosts and setCurrentPosition, and each call
 * redraws every row. Taps go back out as positions emitted on the subject passed to the
 * constructor, through a PostClickListener attached at bind time.
 */
package com.welvotec.unicorn.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.Post
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import io.reactivex.subjects.PublishSubject
import io.realm.RealmList

class PostNavBarRecyclerViewAdapter(internal val postNavBarSelection: PublishSubject<Int>) : RecyclerView.Adapter<PostNavBarRecyclerViewAdapter.ViewHolder>() {

    companion object
    {}

    private var posts: RealmList<Post?> = RealmList()
    private var currentPosition: Int = 0

    /**
     * Pixel width of the focused item's border. It is read from resources in onCreateViewHolder,
     * so it stays 0 until the first holder is created.
     */
    private var selectedImageBorderWidth: Float = 0.toFloat()

    override fun getItemCount(): Int = posts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PostNavBarRecyclerViewAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_post_thumbnail_item, parent, false)

        selectedImageBorderWidth = parent.resources.getDimensionPixelSize(R.dimen.post_nav_bar_highlight_width).toFloat()

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Uses the bound position; a null entry in posts throws here.
        val post = posts[position]!!
        // Only the item at currentPosition gets the border and full scale. Every other item is
        // shrunk to 70%.
        val focused = position == currentPosition

        com.bumptech.glide.Glide
                .with(holder.view.context)
                .load(post.gifSmsUrl)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.un_transparent)
                .into(holder.imageView)

        if (focused) {
            holder.imageView.borderWidth = selectedImageBorderWidth
            // The focused item animates back to full scale over 100 ms, so a holder that was
            // shrunk before it was recycled grows smoothly.
            holder.imageView.animate().scaleX(1f).scaleY(1f).setDuration(100)
        } else {
            holder.imageView.borderWidth = 0f
            // Unfocused items are scaled at once with no animation, so a holder recycled from the
            // focused slot snaps down to size.
            holder.imageView.scaleX = .7f
            holder.imageView.scaleY = .7f
        }

        // A new listener is attached on every bind. It reads adapterPosition when tapped rather
        // than keeping this bind's position.
        holder.view.setOnClickListener(PostClickListener(this, holder))
    }

    /**
     * Redraws all items rather than only the old and new focus, which also clears the border from
     * the previously focused item.
     */
    fun setCurrentPosition(currentPosition: Int) {
        this.currentPosition = currentPosition
        this.notifyDataSetChanged()
    }

    fun setPosts(posts: RealmList<Post?>) {
        this.posts = posts
        notifyDataSetChanged()
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val imageView: RoundedImageView = view.findViewById(ViewIds.image) as RoundedImageView
    }
}
