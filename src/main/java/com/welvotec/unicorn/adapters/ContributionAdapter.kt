/*
 * Lists the posts from the constructor; there is no setter, so the rows only change with a new
 * adapter. Each row shows the post's relative creation time, its formatted duration and a preview
 * image loaded with Glide. A tap opens the video activity for this thread, starting at that post.
 */
package com.welvotec.unicorn.adapters

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.utils.ActivityLauncher
import com.welvotec.unicorn.utils.DateFormatter
import com.welvotec.unicorn.utils.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The posts one user added to a thread; a tap plays the thread from that post.
 */
class ContributionAdapter(private val activity: Activity,
                          private val thread: Thread,
                          private val contributions: List<Post>)
    : RecyclerView.Adapter<ContributionAdapter.ContributionViewHolder>() {

    override fun getItemCount(): Int = contributions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContributionViewHolder {
        // Inflates with the activity's inflater rather than the parent's context.
        val view = LayoutInflater.from(activity).inflate(R.layout.view_contribution_item, parent, false)
        return ContributionViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContributionViewHolder, position: Int) {
        val post = contributions[position]
        holder.infoText.text = DateFormatter.formatRelative(post.createdAt)
        // The duration goes through TimeUtils.formatSeconds, so it is taken as seconds.
        holder.timeText.text = TimeUtils.formatSeconds(post.duration)
        Glide.with(activity)
                .load(post.gifSmsUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.un_grey_light)
                .into(holder.previewImage)
        // The lambda holds the post from this bind, so a reused holder gets a new lambda with its
        // new post.
        holder.itemView.setOnClickListener {
            ActivityLauncher().startVideoActivity(activity, thread.id, post.id)
        }
    }

    class ContributionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val previewImage: ImageView = view.findViewById(ViewIds.preview)
        val infoText: TextView = view.findViewById(ViewIds.info)
        val timeText: TextView = view.findViewById(ViewIds.time)
    }
}
