package com.welvotec.unicorn.adapters

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.Contact
import com.welvotec.unicorn.interfaces.RecipientsDelegate
import com.welvotec.unicorn.utils.Analytics
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView

/**
 * This class contains the logic to display recipient items in a RecyclerView.
 * Clicking a list item removes that recipient.
 */

class RecipientsRecyclerViewAdapter(private val context: Context,
                                    private val recipientsDelegate: RecipientsDelegate,
                                    var data: List<String>) :
        RecyclerView.Adapter<RecipientsRecyclerViewAdapter.RecipientItemViewHolder>() {

    /**
     * Creates a ViewHolder by inflating the view_recipient_item layout.
     * @param parent the parent view
     * @param viewType the view type
     * @return the recipient view holder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipientItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.view_recipient_item, parent, false)
        return RecipientItemViewHolder(view)
    }

    /**
     * Binds data to the ViewHolder
     * @param holder the recipient item view holder
     * @param position the position of the item to bind view to
     */
    override fun onBindViewHolder(holder: RecipientItemViewHolder, position: Int) {
        // Each entry in data is a contact id resolved through Contact.findById on every bind; the
        // result is used as non-null below.
        val contact = Contact.findById(data[position])
        val imageUrl = getImageUrl(contact)
        if (imageUrl != null)
            Glide.with(context)
                .load(imageUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.un_grey_medium)
                .into(holder.recipientImage)
        else
            holder.recipientImage.setImageDrawable(ColorDrawable(context.resources.getColor(R.color.un_grey_medium)))

        // For a user contact this stays null when the contact has no user, leaving the name text
        // empty.
        val recipientDisplay: String?
        if (contact.group == null)
            recipientDisplay = contact.user?.firstName
        else
            recipientDisplay = contact.group!!.name + " (" + contact.group!!.organization!!.name + ")"

        holder.recipientName.text = recipientDisplay
        // Clicking the item removes this recipient
        val clickListener = View.OnClickListener {
            Analytics.instance.trackWithSource("RemoveRecipient", "ContactsActivity")
            // Removal is delegated by contact id; this adapter never edits data itself, so the
            // delegate must supply a new list and notify the adapter.
            recipientsDelegate.removeContact(contact.id)
        }
        // The listener is replaced on every bind, so a recycled holder always removes the contact
        // it currently shows.
        holder.setClickListener(clickListener)
    }

    /**
     * Gets the image url: the group logo if there is one, else taken from the user.
     * @param contact the contact
     * @return the image url string
     */

    private fun getImageUrl(contact: Contact): String? {
        // A group logo takes precedence; otherwise the value comes from the contact's user, and a
        // null result falls through to the grey ColorDrawable in onBindViewHolder.
        return if (contact.group != null && contact.group!!.logo != null) {
            contact.group!!.logo
        } else contact.user?.profilePictureUrl

    }

    /**
     * Returns the data size.
     * @return the data size
     */
    override fun getItemCount(): Int {
        return data.size
    }


    /**
     * ViewHolder refers to the View of a list view.
     * Class extends the ViewHolder Class and implements OnClickListener
     */
    inner class RecipientItemViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        private val rootView: View = itemView
        val recipientImage: ImageView = itemView.findViewById<RoundedImageView>(ViewIds.recipient_image)
        private val recipientBadge: ImageView = itemView.findViewById<RoundedImageView>(ViewIds.recipient_badge)
        val recipientName: TextView = itemView.findViewById<TextView>(ViewIds.recipient_name)
        private var clickListener: View.OnClickListener? = null
        /**
         * Instantiates a new recipient item view holder.
         * @param view the view
         */
        init {
            // The whole item view is the click target, forwarding to whatever listener the last
            // bind set; before any bind a click does nothing.
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            clickListener?.onClick(v)
        }

        fun setClickListener(clickListener: View.OnClickListener?) {
            this.clickListener = clickListener
        }
    }
}
