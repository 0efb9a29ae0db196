/*
 * Lists one organization's contacts for choosing recipients; selection state lives in the
 * delegate. Each bind asks the delegate whether the contact is picked and whether canSelect allows
 * it, greying out contacts that cannot be picked. A contact with more than one account gets a
 * button that asks the delegate for the account selector. A row tap goes to ContactClickListener
 * with this adapter and the contact.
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
import com.welvotec.unicorn.dal.models.Contact
import com.welvotec.unicorn.dal.models.ContactType
import com.welvotec.unicorn.interfaces.RecipientsDelegate
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import io.realm.RealmList

/**
 * The contacts of one organization; a tap selects or deselects the contact through the delegate.
 */
class OrganizationContactsRecyclerAdapter(private val context: Context,
                                          private var contacts: RealmList<Contact>,
                                          val delegate: RecipientsDelegate,
                                          private val threadId: String?)
    : RecyclerView.Adapter<OrganizationContactsRecyclerAdapter.ContactViewHolder>() {

    /**
     * Only replaces the list; the rows redraw on the next notify call made on this adapter.
     */
    fun setContacts(contacts: RealmList<Contact>) {
        this.contacts = contacts
    }

    /**
     * A contact can be picked when it is already picked (to drop it), when nothing is picked, or
     * when it joins other users.
     */
    fun canSelect(contact: Contact): Boolean {
        // Worked case: with a USER already picked, another USER can be picked, but a group contact
        // that is not picked gets false.
        val selectedType = delegate.selectedContactType()
        return delegate.contains(contact.id) || selectedType == null ||
                (selectedType == ContactType.USER && contact.type == ContactType.USER)
    }

    override fun getItemCount(): Int = contacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_contact_item, parent, false)
        return ContactViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        // A null entry throws here.
        val contact = contacts[position]!!
        val group = contact.group
        // A group contact shows the group's name and logo, and any other contact shows its user's
        // name and picture.
        holder.nameText.text = if (group != null) group.name else contact.user?.fullName
        // Contacts that canSelect rejects get grey text but stay in the list.
        holder.nameText.setTextColor(context.resources.getColor(
                if (canSelect(contact)) R.color.un_black else R.color.un_grey_medium))
        holder.selectedImage.visibility = if (delegate.contains(contact.id)) View.VISIBLE else View.GONE
        holder.photoBadge.visibility = View.GONE
        Glide.with(context)
                .load(if (group != null) group.logo else contact.user?.profilePictureUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.un_grey_medium)
                .into(holder.photoImage)
        // Example: two accounts show the button, while one or none hide it.
        holder.accountsButton.visibility = if (contact.accounts.size > 1) View.VISIBLE else View.GONE
        holder.accountsButton.setOnClickListener { delegate.showAccountSelector(contact.id) }
        holder.itemView.setOnClickListener(ContactClickListener(this, contact))
    }

    class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val selectedImage: ImageView = view.findViewById(R.id.item_selected_image)
        val nameText: TextView = view.findViewById(R.id.item_name)
        val photoImage: ImageView = view.findViewById(R.id.item_photo)
        val photoBadge: ImageView = view.findViewById(R.id.item_photo_badge)
        val accountsButton: ImageButton = view.findViewById(R.id.item_accounts_button)
    }
}
