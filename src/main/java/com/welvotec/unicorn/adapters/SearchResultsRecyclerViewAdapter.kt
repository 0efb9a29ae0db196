/*
 * Shows contact search results as a sectioned list, with one header per ContactType key in data
 * followed by that type's results. Each bind reads the shared selection through
 * recipientsDelegate; the selected contact type and the recipient id set decide the name colour,
 * whether the accounts button is enabled and whether the checkmark shows. Taps go to small
 * listener objects that call back into contactClickListener, so both delegates must be assigned
 * before the first bind.
 */
package com.welvotec.unicorn.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.welvotec.unicorn.R
import com.welvotec.unicorn.dal.models.Contact
import com.welvotec.unicorn.dal.models.ContactType
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.ContactResult
import com.welvotec.unicorn.interfaces.RecipientsDelegate
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import kotlin.properties.Delegates

class SearchResultsRecyclerViewAdapter(
        private val context: Context,
        data: Map<ContactType, List<ContactResult>>
) : SectionedRecyclerViewAdapter<SearchResultsRecyclerViewAdapter.SearchResultsViewHolder>() {

    /**
     * As a notNull delegate it throws IllegalStateException if read before assignment, and every
     * bind reads it.
     */
    var recipientsDelegate : RecipientsDelegate by Delegates.notNull()

    /**
     * Receives row taps and accounts-button taps through the listener objects built in
     * onBindViewHolder.
     */
    var contactClickListener : ContactClickListener by Delegates.notNull()

    /**
     * Section order and item counts are recomputed from this map on every count and bind call.
     */
    var data : Map<ContactType, List<ContactResult>> = data

    /**
     * While null, group names are greyed out and ContactSelectListener ignores taps on group rows.
     */
    var recordedContent : RecordedContent? = null

    private val selectedContactType: ContactType?
        get() = recipientsDelegate.selectedContactType()

    private val selectedContacts : LinkedHashSet<String>
        get() = recipientsDelegate.recipients

    override fun getItemCount(section: Int): Int {
        return data[getSectionType(section)]!!.size
    }

    override fun getSectionCount(): Int {
        return data.keys.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultsViewHolder {
        // The library's header view type gets the section layout, and every other view type gets
        // the contact row layout.
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = LayoutInflater.from(context).inflate(R.layout.view_search_contacts_section, parent, false)
                SearchResultsSectionViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.view_contact_item, parent, false)
                SearchResultsItemViewHolder(view)
            }
        }
    }

    override fun onBindHeaderViewHolder(holder: SearchResultsViewHolder?, section: Int, expanded: Boolean) {
        var sectionHolder = (holder as SearchResultsSectionViewHolder)
        var text = if (getSectionType(section) == ContactType.GROUP) "Groups" else "People"
        sectionHolder.sectionTextView.text = text
    }

    override fun onBindViewHolder(holder: SearchResultsViewHolder?, section: Int, relativePosition: Int, absolutePosition: Int) {
        var itemHolder = (holder as SearchResultsItemViewHolder)
        // The row's contact is the contactObject of the result at relativePosition in its
        // section's list, cast to Contact.
        var contact = data[getSectionType(section)]?.get(relativePosition)?.contactObject as Contact
        // Contacts already among the recipients are reloaded with Contact.findById, so the row
        // uses that copy instead of the search-result copy.
        if (selectedContacts.contains(contact.id)) {
            contact = Contact.findById(contact.id)
        }
        if (contact.type == ContactType.GROUP) {
            configureHolderForGroup(itemHolder, contact)
        } else if (contact.type == ContactType.USER) {
            configureHolderForUser(itemHolder, contact)
        }
        // The listeners are rebuilt on each bind, so a recycled holder acts on the contact it now
        // shows.
        itemHolder.clickListener = ContactSelectListener(this, contact)
        // The accounts button appears only for contacts with more than one account: two accounts
        // show it, one hides it.
        itemHolder.accountsButton.visibility = if (contact.accounts.size > 1) View.VISIBLE else View.GONE
        // The button is enabled while no type is selected or when the row matches the selected
        // type, so once a user is selected it is disabled on group rows.
        itemHolder.accountsButton.isEnabled = (selectedContactType == contact.type || selectedContactType == null)
        itemHolder.accountsButton.setOnClickListener(AccountsButtonClickListener(this, contact))
        itemHolder.selectedImage.visibility = if (recipientsDelegate.contains(contact.id)) View.VISIBLE else View.GONE
    }

    override fun onBindFooterViewHolder(holder: SearchResultsViewHolder?, section: Int) {

    }

    private fun configureHolderForGroup(holder : SearchResultsItemViewHolder, contact: Contact) {
        val group = contact.group!!
        // The name is black only when recordedContent is present and either no type is selected or
        // this group is the first recipient; otherwise it is grey.
        if (recordedContent != null &&
                ((selectedContactType == null || selectedContacts.first() == contact.id))) {
            holder.nameText.setTextColor(context.resources.getColor(R.color.un_black))
        } else {
            holder.nameText.setTextColor(context.resources.getColor(R.color.un_grey_medium))
        }
        holder.nameText.text = group.name

        holder.photoBadge.visibility = View.VISIBLE
        // Badge order: the organization's logo first, then the Slack logo for Slack groups, then
        // the generic group icon tinted black.
        if (group.organization != null) {
            Glide.with(context).load(group.organization!!.logo)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.un_grey_medium)
                    .into(holder.photoBadge)
        } else if (group.isSlack) {
            holder.photoBadge.setImageResource(R.drawable.ic_slack_logo_black)
        } else {
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_group)!!
            drawable.colorFilter = PorterDuffColorFilter(context.resources.getColor(R.color.un_black), PorterDuff.Mode.MULTIPLY)
            holder.photoBadge.setImageDrawable(drawable)
        }

        Glide.with(context)
                .load(group.logo)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.un_grey_medium)
                .into(holder.photoImage)
    }

    private fun configureHolderForUser(holder: SearchResultsItemViewHolder, contact : Contact) {
        val user = contact.user!!
        // The name is grey only when a type other than USER is selected; with no selection or USER
        // selected it stays black.
        if (selectedContactType != null && selectedContactType != ContactType.USER) {
            holder.nameText.setTextColor(context.resources.getColor(R.color.un_grey_medium))
        } else {
            holder.nameText.setTextColor(context.resources.getColor(R.color.un_black))
        }
        holder.nameText.text = user.fullName
        val contactFromStore =
                if (selectedContacts.contains(contact.id)) Contact.findById(contact.id)
                else contact
        val primaryAccount =
                contact.accounts.firstOrNull { account -> account.id == contactFromStore.preferredAccountId }!!

        // The badge is hidden when the primary account has no organization, but the account logo
        // is still loaded into it.
        holder.photoBadge.visibility = if (primaryAccount.organizationId == null) View.GONE else View.VISIBLE
        Glide.with(context)
                .load(primaryAccount.logo)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.un_grey_medium)
                .into(holder.photoBadge)

        Glide.with(context)
                .load(user.profilePictureUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.un_grey_medium)
                .into(holder.photoImage)
    }

    private fun getSectionType(section: Int): ContactType {
        // A section index maps to the key at that position in data.keys iteration order; with keys
        // [GROUP, USER], section 1 is People and holds data[USER].size items.
        val sections = data.keys.toList()
        return sections[section]
    }

    open inner class SearchResultsViewHolder(view : View): SectionedViewHolder(view) {
        private val rootView: View = itemView
    }

    inner class SearchResultsSectionViewHolder(view : View) : SearchResultsViewHolder(view) {
        val sectionTextView: TextView = itemView.findViewById(R.id.section_text)
    }

    inner class SearchResultsItemViewHolder(view: View) : SearchResultsViewHolder(view), View.OnClickListener {
        /**
         * Stays null until the first bind, and until then row taps do nothing.
         */
        var clickListener: View.OnClickListener? = null
        val selectedImage: ImageView = itemView.findViewById(R.id.item_selected_image)
        val nameText: TextView = itemView.findViewById(R.id.item_name)
        val photoImage: ImageView = itemView.findViewById<RoundedImageView>(R.id.item_photo)
        val photoBadge: ImageView = itemView.findViewById<RoundedImageView>(R.id.item_photo_badge)
        val accountsButton: ImageButton = itemView.findViewById(R.id.item_accounts_button)

        init {
            // The checkmark is tinted blue once per holder; each bind only toggles its visibility.
            val drawable = ContextCompat.getDrawable(context, R.drawable.ic_checkmark_white)!!
            drawable.colorFilter = PorterDuffColorFilter(context.resources.getColor(R.color.un_blue), PorterDuff.Mode.MULTIPLY)
            selectedImage.setImageDrawable(drawable)
            view.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            clickListener?.onClick(view)
        }
    }


    /**
     * Callbacks for the two tap targets: onContactSelected is called for a row tap and
     * onAccountsRequested for the accounts button.
     */
    interface ContactClickListener {
        fun onContactSelected(contact: Contact)
        fun onAccountsRequested(contact: Contact)
    }
}
