/*
 * Shows the items of one Realm Inbox as a RecyclerView list of cards and turns taps on each card
 * into actions. setInbox stores the inbox, moves the change listener onto it and hands its items
 * list to the Realm base adapter, which then serves getItem for binding. onBindViewHolder fills
 * each card from the item and its post, loads the author and preview images with Glide, and gives
 * each click listener this adapter and the item. The inbox listener is attached only while the
 * adapter sits on a RecyclerView and the inbox is non-null and valid, so attach, detach and
 * setInbox all keep the single inbox field and its listener in step.
 */
package com.welvotec.unicorn.adapters

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.activities.VideoPlayerActivity
import com.welvotec.unicorn.config.AppConfig
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.InboxItem
import com.welvotec.unicorn.enums.PostStatus
import com.welvotec.unicorn.utils.BounceUtils
import com.welvotec.unicorn.utils.DateFormatter
import com.welvotec.unicorn.utils.FileUtils
import com.welvotec.unicorn.utils.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView
import io.realm.OrderedRealmCollection
import io.realm.RealmObjectChangeListener
import io.realm.RealmRecyclerViewAdapter

/**
 * The base adapter starts with null data, so the list is empty until setInbox runs; the true
 * argument turns on the base adapter's automatic updates from Realm.
 */
class InboxRecyclerViewAdapter(private val activity: Activity) : RealmRecyclerViewAdapter<InboxItem, InboxRecyclerViewAdapter.InboxItemViewHolder>(null, true) {
    companion object {
        /**
         * Inbox::name.name is a Kotlin property reference, so it evaluates to the string "name";
         * the array therefore holds that string twice, plus "isSlack".
         */
        val fieldNames = arrayOf(
                "name",
                "isSlack",
                Inbox::name.name)
        /**
         * Evaluates to "items" through the property reference; it is a var, so other code may
         * reassign it.
         */
        var itemsFieldName = Inbox::items.name
    }

    /**
     * Supplies the list data, the fallback text for an empty audience, and the object the change
     * listener is registered on.
     */
    private var inbox: Inbox? = null
    internal val logger by lazy { Logger.getInstance() }
    internal val METRICS_SOURCE = "InboxFragment"
    /**
     * Built once, so removeInboxListener passes the very instance that addInboxListener
     * registered.
     */
    private val inboxChangeListener: RealmObjectChangeListener<Inbox> = InboxChangeListener2<Inbox>(this)

    /**
     * Hashes the item's id string into a Long; a missing item or a null id gives 0, and two ids
     * with equal hashCode give the same value.
     */
    override fun getItemId(position: Int): Long = getItem(position)?.id?.hashCode()?.toLong() ?: 0

    /**
     * Ties the inbox listener's lifetime to the adapter being attached to a RecyclerView.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        addInboxListener()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        removeInboxListener()
    }

    /**
     * Skipped when there is no inbox, or the inbox is no longer valid, for example after it was
     * deleted from Realm.
     */
    private fun removeInboxListener() {
        if (inbox != null && inbox!!.isValid) {
            inbox!!.removeChangeListener(inboxChangeListener)
        }
    }

    private fun addInboxListener() {
        if (inbox != null && inbox!!.isValid) {
            inbox!!.addChangeListener(inboxChangeListener)
        }
    }

    private fun getInboxName(): String {
        return inbox?.name ?: ""
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxItemViewHolder {
        val view = LayoutInflater
                .from(activity)
                .inflate(R.layout.view_inbox_item, parent, false)
        return InboxItemViewHolder(view)
    }

    /**
     * Despite its name this lists the authors' full names, keeping only the first author for each
     * id, because HashSet.add returns false for an id already seen. For authors A(id 1), B(id 2),
     * A(id 1) it gives "A, B". A limit of -1 means the list is never cut, so "..." is never added.
     * A null author or name prints as "null".
     */
    private fun audienceString(item: InboxItem): String {
        val s = HashSet<String?>()
        fun check(id: String?) = s.add(id)
        return item.authors
                .filter { check(it?.id) }
                .map { it?.fullName }
                .joinToString(", ", "", "", -1, "...")
    }

    /**
     * The post id extra is added only when the item has a post.
     */
    internal fun selectThread(item: InboxItem) {
        val intent = Intent(activity, VideoPlayerActivity::class.java)
        intent.putExtra("inbox_item_id", item.id)
        item.post?.let { intent.putExtra("post_id", it.id) }
        activity.startActivity(intent)
    }

    /**
     * Removes the listener from the old inbox before the field changes, then adds it to the new
     * one. A null inbox throws at the !! on the items.
     */
    fun setInbox(inbox: Inbox?) {
        removeInboxListener()
        this.inbox = inbox
        addInboxListener()
        updateData(this.inbox!!.items)
    }

    /**
     * Logs "null" as the size when data is null.
     */
    override fun updateData(data: OrderedRealmCollection<InboxItem>?) {
        logger.debug("updateData size=${data?.size}")
        super.updateData(data)
    }

    override fun onBindViewHolder(holder: InboxItemViewHolder, position: Int) {
        val item = getItem(position)!!
        holder.setItem(item)
        // Uses the system display metrics and half the screen width as inputs to FileUtils.aspect,
        // whose width and height later size the preview GIF.
        val displayMetrics = Resources.getSystem().displayMetrics
        val displayHeightPx = displayMetrics.heightPixels
        val displayWidthPx = displayMetrics.widthPixels / 2
        val aspect = FileUtils.aspect(36,
                49,
                displayWidthPx,
                displayHeightPx)

        // Every bound item must have a post, or this throws.
        val post = item.post!!
        val comments = activity.resources.getQuantityString(R.plurals.comments, post.commentCount, post.commentCount)
        val likes = activity.resources.getQuantityString(R.plurals.likes, post.totalReactions, post.totalReactions)

        // With 3 comments and 2 reactions both plurals are joined by the format string. With 3
        // comments and 0 reactions only the comments text shows. With neither, the line is hidden.
        if (post.totalReactions > 0 && post.commentCount > 0) {
            holder.infoText.visibility = View.VISIBLE
            holder.infoText.text = String.format(activity.getString(R.string.inbox_item_comments_likes_format), comments, likes)
        } else if (post.commentCount > 0) {
            holder.infoText.visibility = View.VISIBLE
            holder.infoText.text = comments
        } else if (post.totalReactions > 0) {
            holder.infoText.visibility = View.VISIBLE
            holder.infoText.text = likes
        } else {
            holder.infoText.visibility = View.GONE
        }

        holder.titleText.text = item.title
        holder.authorNames.text = audienceString(item)
        holder.totalPosts.text = item.totalPosts.toString()
        holder.audienceText.text = authorsString(item)
        holder.lastUpdatedText.text = DateFormatter.instance.formatRelative(item.createdAt)
        holder.notificationBadge.setBadgeCount(item.totalUnseen, true)
        // Shown only when item.isBlind is true and item.hasContributed is false.
        holder.hiddenReplies.visibility = if (item.isBlind && !item.hasContributed) View.VISIBLE else View.GONE

        // Clears a recycled view to grey first, so the previous card's author image does not
        // linger while Glide loads.
        holder.authorImage.setImageDrawable(ColorDrawable(activity.resources.getColor(R.color.un_grey_medium)))
        val authorImageRequest = Glide.with(activity)
                .load(item.authors.first()?.profilePictureUrl)
                .asBitmap()
        authorImageRequest.diskCacheStrategy(DiskCacheStrategy.ALL)
        authorImageRequest.placeholder(R.color.un_grey_medium)
        authorImageRequest.into(holder.authorImage)

        val postStatus = item.post!!.postStatus
        // Only READY posts load the GIF preview. Any other status shows the spinner over a grey
        // preview.
        if (postStatus == PostStatus.READY) {
            holder.loadingIndicator.visibility = View.GONE

            val previewRequest = Glide.with(activity)
                    .load(item.post!!.gifSmsUrl)
                    .asGif()
            previewRequest.diskCacheStrategy(DiskCacheStrategy.ALL)
            previewRequest.crossFade()
            previewRequest.centerCrop()
            previewRequest.override(aspect.width, aspect.height)
            previewRequest.placeholder(R.color.un_grey_medium)
            previewRequest.into(holder.previewImage)
        } else {
            holder.loadingIndicator.visibility = View.VISIBLE
            holder.previewImage.setImageDrawable(ColorDrawable(activity.resources.getColor(R.color.un_grey_medium)))
        }

        // Replaced on every bind, so a recycled holder's card tap acts on the item now bound to
        // it.
        holder.setClickListener(VideoSelectListener(this, holder, postStatus, item))

        holder.infoButton.setOnClickListener(InfoClickListener(this, item))

        // The icon and the label both depend on the same AppConfig flag, so they always switch
        // together.
        val replyIconResId = if (AppConfig.isProjectSoccerEnabled()) R.drawable.ic_inbox_item_reply else R.drawable.ic_add_black
        val replyIcon = activity.getDrawable(replyIconResId)
        holder.replyButton.setCompoundDrawablesWithIntrinsicBounds(replyIcon, null, null, null)
        holder.replyButton.text = activity.getString(if (AppConfig.isProjectSoccerEnabled()) R.string.reply_button else R.string.add)
        holder.replyButton.setOnClickListener(ReplyClickListener(this, item))

        holder.shareButton.setOnClickListener(ShareClickListener(this, item))
    }

    /**
     * Lists the audience's first names, deduplicated by id as in audienceString. With an empty
     * audience it falls back to the inbox name, or "" when no inbox is set.
     */
    private fun authorsString(item: InboxItem): String {
        return when {
            item.audience.isEmpty() -> getInboxName()

            else -> {
                val s = HashSet<String?>()
                fun check(id: String?) = s.add(id)
                item.audience
                        .filter { check(it?.id) }
                        .map { it?.firstName }
                        .joinToString(", ", "", "", -1, "...")
            }
        }
    }

    /**
     * False when no inbox is set. Otherwise true only when the logo equals "personal".
     */
    private fun isPersonal(): Boolean = inbox?.logo == "personal"

    private fun isSlack(): Boolean = inbox?.isSlack ?: false


    /**
     * Looks each view up once per holder. A tap on the whole card forwards to the clickListener
     * set during bind, and is ignored while that listener is null.
     */
    inner class InboxItemViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        private val rootView: View = itemView
        private val inboxItemContainer: RelativeLayout = itemView.findViewById(ViewIds.inbox_item_container)
        val audienceText: TextView = itemView.findViewById(ViewIds.audience_text)
        val authorImage: ImageView = itemView.findViewById<RoundedImageView>(ViewIds.author_image)
        val authorNames: TextView = itemView.findViewById(ViewIds.author_names)
        val infoText: TextView = itemView.findViewById(ViewIds.info_text)
        val infoButton: Button = itemView.findViewById(ViewIds.info_button)
        val shareButton: Button = itemView.findViewById(ViewIds.share_button)
        val replyButton: Button = itemView.findViewById(ViewIds.reply_button)
        val lastUpdatedText: TextView = itemView.findViewById(ViewIds.last_updated_text)
        val previewImage: ImageView = itemView.findViewById<RoundedImageView>(ViewIds.preview_image)
        val titleText: TextView = itemView.findViewById(ViewIds.title)
        val totalPosts: TextView = itemView.findViewById(ViewIds.total_posts)
        val notificationBadge: MaterialBadgeTextView = itemView.findViewById(ViewIds.notification_badge)
        val hiddenReplies: ViewGroup = itemView.findViewById<LinearLayout>(ViewIds.hidden_replies)
        val loadingIndicator: ProgressBar = itemView.findViewById(ViewIds.loading_indicator)
        private var clickListener: View.OnClickListener? = null
        private var item: InboxItem? = null


        init {
            BounceUtils.instance.applyBounce(view)
            view.setOnClickListener(this)
        }

        override fun onClick(v: View?) {
            clickListener?.onClick(v)
        }

        fun setItem(item: InboxItem?) {
            this.item = item
        }

        fun setClickListener(clickListener: View.OnClickListener?) {
            this.clickListener = clickListener
        }
    }
}
