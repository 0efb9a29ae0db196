/*
 * Renders one thread as a scrolling list: a single header row at position 0, then one row per
 * entry of thread.posts, so every adapter position above 0 maps to post index position minus 1.
 * The header shows the title, a nested audience list built from threadDetails, and the start date,
 * and it wires the play-all and edit buttons. Each post row shows the author, a preview image,
 * dates, a new marker and view, like and comment counts. setThread and setThreadDetails only swap
 * the backing data, so the list redraws only when a notify call follows them.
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
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.ThreadDetails
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.utils.ActivityLauncher
import com.welvotec.unicorn.utils.DateFormatter
import com.welvotec.unicorn.utils.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import kotlin.properties.Delegates

/**
 * The audience delegate is not used by this adapter itself; it is handed to every nested audience
 * adapter that the header creates.
 */
class TapeDetailsRecyclerAdapter(
        internal var thread: Thread,
        private var threadDetails: ThreadDetails,
        private val audienceDelegate: TapeAudienceRecyclerAdapter.UserHighlightDelegate
) : RecyclerView.Adapter<TapeDetailsRecyclerAdapter.TapeDetailsViewHolder>() {
    /**
     * The ordinals of these values are the integer view types, so the order of the constants must
     * match what onCreateViewHolder compares against.
     */
    enum class ViewType {
        HEADER, POST
    }

    internal val METRICS_SOURCE = "TapeDetailsRecyclerAdapter"

    /**
     * Read once at construction; the !! throws if no current user is set at that moment. Post rows
     * use its id to keep the user's own posts from showing as new.
     */
    private val currentUser: User = User.currentUser!!

    /**
     * Created on first access, then the same instance is reused for the adapter's lifetime.
     */
    internal val activityLauncher by lazy {
        ActivityLauncher()
    }

    /**
     * Delegates.notNull makes any read before the first assignment throw IllegalStateException.
     */
    var inbox: Inbox by Delegates.notNull()

    /**
     * The extra row is the header, so a thread with no posts still yields a count of 1 and shows
     * only the header.
     */
    override fun getItemCount() = thread.posts.size + 1

    /**
     * For example, position 0 gives HEADER, and position 3 gives POST, which binds
     * thread.posts[2].
     */
    override fun getItemViewType(position: Int) = if (position == 0) ViewType.HEADER.ordinal else ViewType.POST.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TapeDetailsViewHolder {
        return if (viewType == ViewType.HEADER.ordinal) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_tape_audience_header, parent, false)
            HeaderViewHolder(view)
        } else if (viewType == ViewType.POST.ordinal) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_tape_audience_item, parent, false)
            PostViewHolder(view)
        } else {
            // Only reachable if a view type other than the two ordinals from getItemViewType is
            // passed in.
            throw IllegalStateException("Unsupported view type")
        }
    }

    /**
     * Only assigns the field; the post rows' thread getter reads this field, so it sees the new
     * value at once.
     */
    fun setThread(value: Thread) {
        this.thread = value
    }
    fun setThreadDetails(value: ThreadDetails) {
        this.threadDetails = value
    }

    override fun onBindViewHolder(holder: TapeDetailsViewHolder, position: Int) {
        // The holder's class, fixed in onCreateViewHolder by the view type, picks which bind path
        // runs.
        if (holder is HeaderViewHolder) {
            bindHeaderViewHolder(holder)
        } else if (holder is PostViewHolder) {
            bindPostViewHolder(holder, position)
        }

    }

    private fun bindHeaderViewHolder(holder: HeaderViewHolder) {
        with(holder.itemView) {
            val context = holder.itemView.context
            holder.titleText.text = thread.title

            // A fresh nested adapter is attached on every bind, so the audience list always
            // reflects the current threadDetails.
            holder.audienceRecycler.adapter = TapeAudienceRecyclerAdapter(threadDetails, audienceDelegate)

            holder.playAllButton.setOnClickListener(PlayClickListener(this@TapeDetailsRecyclerAdapter, context))
            // These visibilities are set on every bind, so the header looks the same whatever
            // state a recycled view was left in.
            holder.editButton.visibility = View.VISIBLE
            holder.editButton.setOnClickListener(EditTitleClickListener(this@TapeDetailsRecyclerAdapter, context))
            holder.remindAllButton.visibility = View.GONE
            holder.unseenText.visibility = View.GONE
            holder.responsesDivider.visibility = View.GONE
            holder.responses.visibility = View.GONE
            holder.metadataText.text = context.getString(R.string.tape_details_started_date_format, DateFormatter.formatDateWithYear(thread.createdAt))
        }
    }

    private fun bindPostViewHolder(holder: PostViewHolder, position: Int) {
        with(holder.itemView) {
            val context = holder.itemView.context
            val post = getPost(position)

            // The !! throws if a post has no author; the same author is read again below for the
            // picture and the new check.
            holder.nameText.text = post.author!!.fullName
            // Shows the light grey colour until the bitmap loads; DiskCacheStrategy.ALL keeps both
            // the source and the resized image on disk.
            Glide.with(context).load(post.gifSmsUrl).asBitmap().run {
                placeholder(R.color.un_grey_light)
                diskCacheStrategy(DiskCacheStrategy.ALL)
                into(holder.previewImage)
            }

            Glide.with(context).load(post.author!!.profilePictureUrl).asBitmap().run {
                diskCacheStrategy(DiskCacheStrategy.ALL)
                placeholder(R.color.un_grey_light)
                into(holder.authorImage)
            }

            // Holders are recycled, so a new listener bound to this row's post replaces whatever
            // the previous row left behind.
            holder.setClickListener(PostItemClickListener(this@TapeDetailsRecyclerAdapter, post, context))

            holder.infoText.text = DateFormatter.formatRelative(post.createdAt)

            // A post counts as new only if it is unviewed and written by someone else. Both
            // branches set visibility, so a recycled row never keeps a stale marker.
            if (!post.viewed && post.author!!.id != currentUser.id) {
                holder.newIndicator.visibility = View.VISIBLE
                holder.postDivider.visibility = View.VISIBLE
            } else {
                holder.newIndicator.visibility = View.GONE
                holder.postDivider.visibility = View.GONE
            }
            holder.timeText.text = TimeUtils.formatSeconds(post.duration)
            // The count both selects the plural form and fills the placeholder; for example, 1
            // view selects the singular form and 5 views the plural one.
            val views = context.resources.getQuantityString(R.plurals.views, post.views, post.views)
            val likes = context.resources.getQuantityString(R.plurals.likes, post.totalReactions, post.totalReactions)
            val comments = context.resources.getQuantityString(R.plurals.comments, post.commentCount, post.commentCount)
            // The three phrases fill the format string in the order views, likes, comments.
            holder.commentsLikesText.text = String.format(context.resources.getString(R.string.tape_details_comments_likes_format), views, likes, comments)
        }
    }

    // The header occupies position 0, so posts are shifted by one
    private fun getPost(position: Int): Post = thread.posts[position - 1]!!

    /**
     * Open base type, so that both row holders fit the adapter's single generic holder type.
     */
    open inner class TapeDetailsViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class HeaderViewHolder(view: View) : TapeDetailsViewHolder(view) {
        val titleText: TextView = itemView.findViewById(ViewIds.title) as TextView
        val audienceRecycler: RecyclerView = itemView.findViewById(ViewIds.audience_recycler) as RecyclerView
        val playAllButton: Button = itemView.findViewById(ViewIds.play_all_button) as Button
        val unseenText: TextView = itemView.findViewById(ViewIds.unseen) as TextView
        val responsesDivider: TextView = itemView.findViewById(ViewIds.responses_divider) as TextView
        val responses: TextView = itemView.findViewById(ViewIds.responses) as TextView
        val remindAllButton: Button = itemView.findViewById(ViewIds.remind_all_button) as Button
        val metadataText: TextView = itemView.findViewById(ViewIds.metadata) as TextView
        val editButton: ImageButton = itemView.findViewById(ViewIds.edit_button) as ImageButton
    }

    /**
     * Registers itself once as the row's click handler and forwards each click to a replaceable
     * listener. Rebinding therefore only swaps that field, and a click with no listener set does
     * nothing.
     */
    inner class PostViewHolder(view: View) : TapeDetailsViewHolder(view), View.OnClickListener {
        private var clickListener: View.OnClickListener? = null
        // What a post row's play listener reads: where to start the player and for which thread.
        val context: Context get() = itemView.context
        /**
         * A getter rather than a stored copy, so it returns the adapter's current thread after
         * setThread is called.
         */
        val thread: Thread get() = this@TapeDetailsRecyclerAdapter.thread

        val previewImage: RoundedImageView = itemView.findViewById(ViewIds.preview) as RoundedImageView
        val nameText: TextView = itemView.findViewById(ViewIds.name) as TextView
        val infoText: TextView = itemView.findViewById(ViewIds.info) as TextView
        val authorImage: ImageView = itemView.findViewById(ViewIds.author_image) as RoundedImageView
        val newIndicator: TextView = itemView.findViewById(ViewIds.is_new) as TextView
        val postDivider: TextView = itemView.findViewById(ViewIds.divider) as TextView
        val timeText: TextView = itemView.findViewById(ViewIds.time) as TextView
        val commentsLikesText: TextView = itemView.findViewById(ViewIds.comments_likes) as TextView

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            clickListener?.onClick(view)
        }

        fun setClickListener(listener: View.OnClickListener?) {
            clickListener = listener
        }
    }
}
