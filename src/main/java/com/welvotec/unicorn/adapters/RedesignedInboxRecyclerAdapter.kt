/*
 * Shows the threads of one Realm Inbox as a list, one row per item. Each row shows the author
 * names, a relative date, the title, an unseen badge, the first author's picture and a nested
 * posts list. Setting inbox moves the Realm change listener to the new object and loads its items.
 * The listener is also added on attach and removed on detach, and InboxChangeListener calls back
 * here to redraw or replace data. Taps on a row's container go to InboxItemClickListener, while a
 * long press on the row opens a share dialog for the bound item.
 */
package com.welvotec.unicorn.adapters

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.InboxItem
import com.welvotec.unicorn.dialogs.ShareDialog
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.BounceUtils
import com.welvotec.unicorn.utils.DateFormatter
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.VisibilityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import io.realm.RealmObjectChangeListener
import io.realm.RealmRecyclerViewAdapter

/**
 * Starts with no data, since items arrive through the inbox setter; true lets the base adapter
 * follow changes to whatever collection updateData supplies.
 */
class RedesignedInboxRecyclerAdapter(internal val activity: Activity) : RealmRecyclerViewAdapter<InboxItem, RedesignedInboxRecyclerAdapter.InboxItemViewHolder>(null, true) {

    /**
     * Ids come from the hash of the item's id widened to Long, and a position with no item gives
     * 0.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position)?.id?.hashCode()?.toLong() ?: 0L
    }

    internal val analytics by lazy { Analytics.instance }
    internal val logger by lazy { Logger.getInstance() }

    /**
     * One pool shared by every row's nested posts list, so post views can be reused across rows.
     */
    private val viewPool = RecyclerView.RecycledViewPool()
    internal val METRICS_SOURCE = "InboxFragment"

    /**
     * Kept as a single instance so removeChangeListener gets the same object that
     * addChangeListener registered.
     */
    private val inboxChangeListener: RealmObjectChangeListener<Inbox> = InboxChangeListener(this)

    /**
     * Attaching registers the listener on the current inbox, and detaching takes it off, so
     * updates only arrive while a list shows this adapter.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        addInboxListener()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        removeInboxListener()
    }

    private fun addInboxListener() {
        val inbox = this.inbox
        // isValid is false once the object is deleted or its Realm is closed, and such an inbox
        // gets no listener.
        if (inbox != null && inbox.isValid) {
            inbox.addChangeListener(inboxChangeListener)
        }
    }

    private fun removeInboxListener() {
        val inbox = this.inbox
        if (inbox != null && inbox.isValid) {
            inbox.removeChangeListener(inboxChangeListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedesignedInboxRecyclerAdapter.InboxItemViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.view_inbox_item_redesign, parent, false)
        return InboxItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RedesignedInboxRecyclerAdapter.InboxItemViewHolder, position: Int) {
        // Reads by the holder's adapter position rather than the position argument, and the !!
        // requires an item to be present there.
        val thread = getItem(holder.getAdapterPosition())!!
        holder.setItem(thread)

        holder.authorName.text = authorsString(thread)
        holder.threadDate.text = DateFormatter.formatRelative(thread.createdAt)
        holder.threadTitle.text = thread.title
        holder.unseenBadge.text = thread.totalUnseen.toString()
        // The badge is hidden only when there are no unseen items; for example totalUnseen 3 shows
        // "3" and passes false.
        holder.unseenBadge.visibility = VisibilityUtils.toGone(thread.totalUnseen == 0)
        // A grey fill is set first, so a reused row does not keep the previous author's picture
        // while Glide loads the new one.
        holder.authorImage.setImageDrawable(ColorDrawable(activity.resources.getColor(R.color.un_grey)))

        // Only the first author's picture is loaded, and first() requires the authors list to be
        // non-empty.
        Glide.with(activity)
                .load(thread.authors.first()?.profilePictureUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.un_grey)
                .into(holder.authorImage)

        holder.container.setOnClickListener(InboxItemClickListener(this, thread))

        holder.recycler.setRecycledViewPool(viewPool)
        // The nested adapter is built once per holder, and later binds only swap its item.
        if (holder.postsAdapter == null) {
            holder.postsAdapter = InboxItemPostsRecyclerAdapter(activity)
            holder.recycler.adapter = holder.postsAdapter
        }
        holder.postsAdapter?.item = thread
    }

    /**
     * Keeps the first author seen for each id, in order; for example Ann(1), Bo(2), Ann(1) give
     * "Ann, Bo", and a limit of -1 means nothing is cut off.
     */
    private fun authorsString(item: InboxItem) = item.authors.distinctBy({ it?.id }).map { it?.firstName }.joinToString(
            separator = ", ",
            prefix = "",
            postfix = "",
            limit = -1,
            truncated = "..."
    )

    // Moves the change listener to the new inbox and shows its items
    var inbox: Inbox? = null
        set(value) {
            // Must run before the field changes, because removeInboxListener reads the current
            // field to find the old inbox.
            removeInboxListener()
            field = value
            addInboxListener()
            // The new value must be non-null, since field!! throws otherwise.
            updateData(field!!.items)
        }

    inner class InboxItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener, View.OnLongClickListener {

        private val view: View = itemView
        val container: ConstraintLayout = itemView.findViewById(ViewIds.container)
        val authorImage: ImageView = itemView.findViewById<RoundedImageView>(ViewIds.author_image)
        val authorName: TextView = itemView.findViewById(ViewIds.author_name)
        val threadDate: TextView = itemView.findViewById(ViewIds.thread_date)
        val threadTitle: TextView = itemView.findViewById(ViewIds.thread_title)
        val recycler: RecyclerView = itemView.findViewById(ViewIds.recycler)
        val unseenBadge: TextView = itemView.findViewById(ViewIds.unseen_badge)
        var postsAdapter: InboxItemPostsRecyclerAdapter? = null

        /**
         * Set on each bind and read by onLongClick to pick which item to share.
         */
        private var item: InboxItem? = null

        init {
            BounceUtils.applyBounce(itemView)
            itemView.setOnClickListener(this)
            itemView.setOnLongClickListener(this)
        }

        private var clickListener: View.OnClickListener? = null

        fun setItem(item: InboxItem?) {
            this.item = item
        }

        override fun onClick(v: View?) {
            clickListener?.onClick(v)
        }

        /**
         * Returning true consumes the long press; item!! requires the row to have been bound, and
         * the activity must be an AppCompatActivity for the cast.
         */
        override fun onLongClick(v: View?): Boolean {
            analytics.trackWithSource("InboxItemLongPress", METRICS_SOURCE)
            v?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            ShareDialog.newInstance(item!!.id).show((activity as AppCompatActivity).supportFragmentManager, "SHARE_DIALOG")
            return true
        }

    }

    companion object {
        /**
         * Realm field name that, when changed, makes InboxChangeListener reload the item list.
         */
        internal val itemsKey = "items"

        /**
         * Inbox field names that InboxChangeListener checks against Realm's changed fields to
         * decide on a full redraw.
         */
        internal val watchedFields = arrayOf("name", "isSlack", "name")
    }
}
