/*
 * Lists an inbox item's posts in a RecyclerView through a Realm-backed adapter, followed by two
 * extra rows: an add row and a details row. Assigning item moves a Realm change listener from the
 * old item to the new one and loads its posts. The listener is also attached and detached with the
 * RecyclerView. Changes to listed fields reload the posts, and a comment count change redraws only
 * the last row. A long press on any row opens a share dialog for the item's thread.
 */
package com.welvotec.unicorn.adapters

import android.app.Activity
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import com.welvotec.unicorn.R
import com.welvotec.unicorn.Uni
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.activities.FeedPostActivity
import com.welvotec.unicorn.dal.models.InboxItem
import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dialogs.ShareDialog
import com.welvotec.unicorn.enums.InboxType
import com.welvotec.unicorn.enums.PostStatus
import com.welvotec.unicorn.utils.ActivityLauncher
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.BounceUtils
import com.welvotec.unicorn.utils.FileUtils
import com.welvotec.unicorn.utils.VisibilityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import io.realm.ObjectChangeSet
import io.realm.RealmObjectChangeListener
import io.realm.RealmRecyclerViewAdapter
import java.lang.ref.WeakReference

/**
 * Starts with null data and auto-update on, so item must be assigned before the RecyclerView asks
 * for counts, since getItemCount dereferences data with !!.
 */
class InboxItemPostsRecyclerAdapter(val activity: Activity) : RealmRecyclerViewAdapter<Post, InboxItemPostsRecyclerAdapter.ViewHolder>(null, true) {

    internal val analytics: Analytics by lazy { Analytics.instance }
    internal val activityLauncher: ActivityLauncher by lazy { ActivityLauncher() }
    /**
     * The listener reaches the adapter only through a WeakReference, so registering it on a Realm
     * object gives the item no strong hold on the adapter.
     */
    private val changeListener: RealmObjectChangeListener<InboxItem> = InboxItemsChangeListener(this)

    var item: InboxItem? = null
        set(value) {
            // Detaching from the previous item first means only the current item can trigger
            // reloads. A null value is not allowed: the last step dereferences it with !!.
            removeItemListener()
            field = value
            addItemListener()
            updateData(value!!.posts)
        }

    private fun addItemListener() {
        item?.let {
            // The listener is added or removed only while Realm reports the item as valid.
            if (it.isValid) {
                it.addChangeListener(changeListener)
            }
        }
    }

    private fun removeItemListener() {
        item?.let {
            if (it.isValid) {
                it.removeChangeListener(changeListener)
            }
        }
    }

    override fun getItemCount(): Int {
        // The two extra rows come after the posts. For example, 3 posts give 5 rows.
        return data!!.size + 2
    }

    override fun getItemId(position: Int): Long {
        // The extra rows use their position as a stable id, and posts use the hash of their id.
        // With 3 posts the add row gets id 3 and the details row gets id 4.
        if (position >= data!!.size) {
            return position.toLong()
        }
        return getItem(position)?.id?.hashCode()?.toLong() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // With 3 posts, positions 0 to 2 are POST, 3 is ADD and 4 is DETAILS.
            position > data!!.size -> ViewType.DETAILS.ordinal
            position == data!!.size -> ViewType.ADD.ordinal
            else -> ViewType.POST.ordinal
        }
    }

    enum class ViewType { POST, ADD, DETAILS }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The listener exists only while the adapter is attached and is added again on reattach.
        addItemListener()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        removeItemListener()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (viewType) {
            ViewType.ADD.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_inbox_item_add, parent, false)
                return AddViewHolder(view)
            }
            ViewType.DETAILS.ordinal -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_inbox_item_view_details, parent, false)
                return DetailsViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_inbox_item_post, parent, false)
                return PostViewHolder(view)
            }
        }
    }

    /**
     * The row is chosen by holder type. Only post holders read data at the position, so getItem is
     * never called for the two extra positions.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when {
            holder is AddViewHolder -> bindAddViewHolder(holder)
            holder is PostViewHolder -> {
                holder.post = getItem(position)
                bindPostViewHolder(holder)
            }
            holder is DetailsViewHolder -> bindDetailsViewHolder(holder)
        }
    }

    /** POST **/

    inner class PostViewHolder(view: View) : ViewHolder(view) {
        var post: Post? = null
        val container = itemView.findViewById<ConstraintLayout>(ViewIds.container)
        val previewImage: ImageView = itemView.findViewById<RoundedImageView>(ViewIds.preview_image)
        val unreadIndicator = itemView.findViewById<ImageView>(ViewIds.unread_indicator)
        val loadingIndicator = itemView.findViewById<ProgressBar>(ViewIds.loading_indicator)

        init {
            BounceUtils.applyBounce(container)
        }
    }

    private fun bindPostViewHolder(holder: PostViewHolder) {
        // The post is read by the bound position, set on the holder in onBindViewHolder.
        val post = holder.post
        val context = holder.itemView.context
        // Sets the Glide override size, derived from an 80 by 128 size bounded by half the screen
        // width and the full screen height.
        val imageDimensions = FileUtils.fitDimensionsBetween(
                80, 128,
                Resources.getSystem().displayMetrics.widthPixels / 2,
                Resources.getSystem().displayMetrics.heightPixels)

        // A new listener is set on each bind and captures this bind's post, so a recycled holder
        // opens the post it currently shows. The result returns to the activity under
        // Uni.REQUEST_FEED.
        holder.container.setOnClickListener { view ->
            val intent = activityLauncher.feedPost.putExtra(FeedPostActivity.KEY_POST_ARG, post!!.id)
            activity.startActivityForResult(intent, Uni.REQUEST_FEED)
        }

        // Resets a recycled holder to plain grey so it doesn't show the previous post's image
        // while the new one loads or while the post isn't ready.
        holder.previewImage.setImageDrawable(ColorDrawable(context.resources.getColor(R.color.un_grey)))
        // Only READY posts hide the spinner and load their GIF. Any other status leaves the
        // spinner visible and keeps the grey background.
        post!!.postStatus.let { status ->
            if (status == PostStatus.READY) {
                holder.loadingIndicator.visibility = View.GONE
                Glide.with(context)
                        .load(post!!.gifSmsUrl)
                        .asGif()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .crossFade()
                        .centerCrop()
                        .override(imageDimensions.width, imageDimensions.height)
                        .placeholder(R.color.un_grey)
                        .into(holder.previewImage)
            } else {
                holder.loadingIndicator.visibility = View.VISIBLE
            }
        }
        // The flag is true when the current user wrote the post or it has been viewed.
        // VisibilityUtils.toGone turns it into the indicator's visibility.
        post!!.author.let { author ->
            val unread = author?.id == User.currentUser?.id || post!!.viewed
            holder.unreadIndicator.visibility = VisibilityUtils.toGone(unread)
        }
    }

    /** ADD **/

    inner class AddViewHolder(view: View) : ViewHolder(view) {
        val container = itemView.findViewById<ConstraintLayout>(ViewIds.container)

        init {
            BounceUtils.applyBounce(container)
        }
    }

    private fun bindAddViewHolder(holder: AddViewHolder) {
        // Each click builds a fresh AddMoreButtonClickListener with this adapter and holder and
        // forwards the view to it.
        holder.container.setOnClickListener { view ->
            AddMoreButtonClickListener(this, holder).onClick(view)
        }
    }

    /** DETAILS **/

    inner class DetailsViewHolder(view: View) : ViewHolder(view) {
        val container = itemView.findViewById<ConstraintLayout>(ViewIds.container)
    }

    private fun bindDetailsViewHolder(holder: DetailsViewHolder) {
        // Each click builds a fresh ViewMoreDetailsClickListener and forwards the view to it.
        holder.container.setOnClickListener { view ->
            ViewMoreDetailsClickListener(this).onClick(view)
        }
    }

    /** VIEW HOLDER **/

    open inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnLongClickListener {

        init {
            // Registered in the base class, so posts, the add row and the details row all share
            // the same long-press behaviour.
            view.setOnLongClickListener(this)
        }

        override fun onLongClick(view: View?): Boolean {
            analytics.trackWithSource("InboxItemLongPress", "InboxFragment")
            view?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)

            // Shares the whole item's thread, not the pressed post. This requires item to be set
            // and the activity to be an AppCompatActivity for its support fragment manager.
            ShareDialog.newInstance(item!!.threadId)
                    .show((activity as AppCompatActivity).supportFragmentManager, "SHARE_DIALOG")
            return true
        }
    }

    /** CHANGE LISTENER **/

    private class InboxItemsChangeListener(adapter: InboxItemPostsRecyclerAdapter)
        : RealmObjectChangeListener<InboxItem> {

        private val adapterReference = WeakReference(adapter)

        override fun onChange(item: InboxItem, changeSet: ObjectChangeSet?) {
            // If the adapter has been garbage-collected, the change is ignored.
            val adapter = adapterReference.get() ?: return
            changeSet?.let { changeSet ->
                val fields = changeSet.changedFields.toList()
                // Any changed field found in fieldNames reloads the posts from the changed item.
                if (fields.intersect(fieldNames.toList()).isNotEmpty()) {
                    adapter.updateData(item.posts)
                }
                if (fields.intersect(listOf(commentCountKey)).isNotEmpty()) {
                    // itemCount - 1 is the details row. With 3 posts it is position 4, so only
                    // that row rebinds.
                    adapter.notifyItemChanged(adapter.itemCount - 1)
                }
            }
        }
    }

    companion object {
        /**
         * These names are compared against Realm's changed field names in onChange, and a match
         * reloads the post list.
         */
        internal val fieldNames = arrayOf("title", "totalPosts", "title")
        /**
         * Matches a changed field that refreshes only the details row, not the posts.
         */
        internal var commentCountKey = "commentCount"
    }
}
