/*
 * Builds a navigation drawer list from organizations by flattening them into one row list, then
 * adds a fixed help row after it. The rows run in this order: the current user's own inbox, then
 * each organization header followed by its inboxes in sorted order. Each row records its kind, and
 * the enum ordinal of that kind is the RecyclerView view type. onCreateViewHolder inflates a
 * layout for each ordinal, and onBindViewHolder picks the binder by holder subclass. Clicks go to
 * listener objects that receive this adapter, so they can reach its context and inboxStore.
 */
package com.welvotec.unicorn.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.Organization
import com.welvotec.unicorn.keyvaluestores.InboxStore
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.matrixxun.starry.badgetextview.MaterialBadgeTextView
import io.realm.RealmObject
import kotlin.properties.Delegates

/**
 * The organizations argument is read only once, in init. Later changes must go through
 * setOrganizations.
 */
class DrawerRecyclerViewAdapter(internal val context: Context, organizations: List<Organization>) :
        RecyclerView.Adapter<DrawerRecyclerViewAdapter.DrawerItemViewHolder>() {

    /**
     * Ordinals double as RecyclerView view types, so getItemViewType and onCreateViewHolder must
     * both keep mapping through ordinal.
     */
    enum class DrawerItemType {
        ORGANIZATION,
        INBOX,
        HELP
    }

    /**
     * Pairs a Realm object with its row kind. The bind methods cast data back to Organization or
     * Inbox based on this kind.
     */
    inner class RecyclerDataHolder(val data: RealmObject, val type: DrawerItemType)

    internal val METRICS_SOURCE = "DrawerFragment"

    @Suppress("WeakerAccess")
    open inner class DrawerItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var rootView: View = view
    }

    @Suppress("WeakerAccess")
    inner class DrawerSectionViewHolder(view: View) : DrawerItemViewHolder(view) {
        val sectionIcon: ImageView = itemView.findViewById(ViewIds.section_icon)
        val sectionName: TextView = itemView.findViewById(ViewIds.section_name)
        val addGroupButton: View = itemView.findViewById(ViewIds.add_group_button)
        lateinit var organization: Organization
    }

    @Suppress("WeakerAccess")
    inner class DrawerInboxViewHolder(view: View) : DrawerItemViewHolder(view) {
        val container: ViewGroup = itemView.findViewById(ViewIds.drawer_inbox_container)
        val icon: ImageView = itemView.findViewById(ViewIds.inbox_icon)
        val name: TextView = itemView.findViewById(ViewIds.inbox_name)
        val privateIcon: ImageView = itemView.findViewById(ViewIds.inbox_private_channel)
        val subscribedButton: ImageButton = itemView.findViewById(ViewIds.inbox_subscribed_button)
        val notificationBadge: MaterialBadgeTextView = itemView.findViewById(ViewIds.inbox_notification_badge)

        lateinit var inbox: Inbox
    }

    @Suppress("WeakerAccess")
    inner class DrawerHelpViewHolder(view: View) : DrawerItemViewHolder(view) {
        val helpItem: ViewGroup = itemView.findViewById(ViewIds.drawer_help_item)
        val usesItem: ViewGroup = itemView.findViewById(ViewIds.drawer_uses_item)
        val contactItem: ViewGroup = itemView.findViewById(ViewIds.drawer_contact_item)
    }

    /**
     * Reading this before it is assigned throws. The init block assigns it, so the delegate never
     * fails after construction.
     */
    private var data: List<RecyclerDataHolder> by Delegates.notNull()
    /**
     * Created on the first access, which happens when the first inbox row is bound.
     */
    internal val inboxStore: InboxStore by lazy { InboxStore() }

    init {
        setOrganizations(organizations)
    }

    /**
     * Example: the self inbox plus two organizations with one inbox each gives 5 data rows, so the
     * count is 6.
     */
    override fun getItemCount(): Int {
        // The help view will be at the bottom, so we have to add it
        return data.count() + 1
    }

    /**
     * Position data.count() is past the last data row and is the help row. With 5 data rows,
     * position 5 returns HELP.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == data.count()) {
            return DrawerItemType.HELP.ordinal
        }

        return data[position].type.ordinal
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // After detaching, the list is empty, so getItemCount returns 1 and only the help row is
        // left.
        data = emptyList()
    }

    private fun unwindData(organizations: List<Organization>): List<RecyclerDataHolder> {
        val list = ArrayList<RecyclerDataHolder>()
        // The self inbox is always row 0, before every organization.
        list.add(RecyclerDataHolder(Inbox.findById(Inbox.getSelfId()), DrawerItemType.INBOX))

        for (organization in organizations) {
            list.add(RecyclerDataHolder(organization, DrawerItemType.ORGANIZATION))
            // sortedWith returns a new sorted list, so the organization's own inbox list keeps its
            // order.
            organization.inboxes.sortedWith(ItemComparator()).forEach {
                list.add(RecyclerDataHolder(it, DrawerItemType.INBOX))
            }
        }
        return list
    }

    fun setOrganizations(organizations: List<Organization>) {
        data = unwindData(organizations)
        // There is no diffing. Every set triggers a full rebind of all rows.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawerItemViewHolder {
        val viewHolder: DrawerItemViewHolder

        when (viewType) {
            DrawerItemType.INBOX.ordinal -> {
                val view = LayoutInflater.from(context).inflate(R.layout.view_drawer_inbox, parent, false)
                viewHolder = DrawerInboxViewHolder(view)
            }
            DrawerItemType.ORGANIZATION.ordinal -> {
                val view = LayoutInflater.from(context).inflate(R.layout.view_drawer_section, parent, false)
                viewHolder = DrawerSectionViewHolder(view)
            }
            DrawerItemType.HELP.ordinal -> {
                val view = LayoutInflater.from(context).inflate(R.layout.view_drawer_faq, parent, false)
                viewHolder = DrawerHelpViewHolder(view)
            }
            else -> {
                // Reached only for a view type other than the three enum ordinals.
                throw IllegalStateException("Unsupported Drawer Item Type")
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: DrawerItemViewHolder, position: Int) {
        // This when has no else branch. Every holder created by onCreateViewHolder is one of these
        // three subclasses.
        when (holder) {
            is DrawerInboxViewHolder ->
                bindInboxViewHolder(holder, position)
            is DrawerSectionViewHolder ->
                bindSectionViewHolder(holder, position)
            is DrawerHelpViewHolder ->
                bindFAQViewHolder(holder)
        }
    }

    private fun bindSectionViewHolder(holder: DrawerSectionViewHolder, position: Int) {
        // This cast holds because this holder was created for the ORGANIZATION view type at this
        // position.
        val organization = data[position].data as Organization

        holder.organization = organization
        holder.sectionName.text = organization.name
        // The icon is hidden on every bind because holders are recycled. It stays hidden when the
        // image address is null or empty, since no load is started then.
        holder.sectionIcon.visibility = View.GONE

        val imageUrl = organization.type

        if (!imageUrl.isNullOrEmpty()) {
            Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ImageBitmapTarget(holder))
        }

        holder.addGroupButton.visibility = View.VISIBLE
        holder.addGroupButton.setOnClickListener(AddGroupClickListener(this, organization))
    }

    private fun bindInboxViewHolder(holder: DrawerInboxViewHolder, position: Int) {
        val inbox = data[position].data as Inbox

        holder.inbox = inbox
        holder.name.text = inbox.name
        holder.privateIcon.visibility = if (inbox.isPrivate) View.VISIBLE else View.GONE
        // The icon starts hidden. Only the Slack branch makes it visible here.
        holder.icon.visibility = View.GONE

        if (inbox.isSlack) {
            holder.icon.visibility = View.VISIBLE
            holder.icon.scaleType = ImageView.ScaleType.CENTER_INSIDE
            holder.icon.setImageResource(R.drawable.ic_slack_logo)
        } else {
            val imageUrl = inbox.menuIcon

            if (!imageUrl.isNullOrEmpty()) {
                Glide.with(context)
                        .load(imageUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(FitCenterBitmapTarget(holder))
            }
        }

        holder.notificationBadge.setBadgeCount(inbox.unreadCount, true)

        // The self inbox has no subscribe toggle. Both branches set the visibility, so a recycled
        // row never keeps the other state.
        if (inbox.id == Inbox.getSelfId()) {
            holder.subscribedButton.visibility = View.GONE
        } else {
            // The drawable reflects the current subscribed flag and is refreshed on each bind.
            val buttonImage = if (inbox.subscribed) R.drawable.ic_subscribed else R.drawable.ic_unsubscribed
            holder.subscribedButton.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(context, buttonImage))

            holder.subscribedButton.visibility = View.VISIBLE

            holder.subscribedButton.setOnClickListener(InboxSubscribeClickListener(this, inbox))
        }

        holder.container.setOnClickListener(InboxSelectedClickListener(this, inbox))

        // Only the inbox whose id matches the last visited one gets the highlight color. Every
        // other row gets the dark color explicitly, which clears any highlight left by recycling.
        if (inboxStore.getLastVisited() == inbox.id) {
            holder.container.setBackgroundColor(context.resources.getColor(R.color.un_blue_highlight))
        } else {
            holder.container.setBackgroundColor(context.resources.getColor(R.color.un_blue_dark))
        }
    }

    /**
     * The help row carries no data. Binding only attaches the three click listeners.
     */
    private fun bindFAQViewHolder(holder: DrawerHelpViewHolder) {
        holder.helpItem.setOnClickListener(FaqClickListener(this))
        holder.usesItem.setOnClickListener(ExampleUsesClickListener(this))
        holder.contactItem.setOnClickListener(ContactUsClickListener(this))
    }
}
