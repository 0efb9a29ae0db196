/*
 * Shows a list of contact options in a RecyclerView, optionally preceded by one header row that
 * exists only while recordedContent is set. When the header is present it sits at position 0 and
 * every option moves down by one; HEADER_SECTION and POSITION_OFFSET keep that mapping consistent
 * across counting, view typing and binding. The header shows a preview image, an editable title
 * and up to three recipient choices (only me, share with others, the inbox group), each drawn
 * black or grey from the selection reported by recipientsDelegate. Click and text-change handling
 * goes to listener objects that are given the adapter itself. Setting recordedContent resets the
 * title, and after setItems the caller must notify the change before the list lays out again.
 */
package com.welvotec.unicorn.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.ContactType
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.Organization
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.fragments.ContactsFragment
import com.welvotec.unicorn.interfaces.RecipientsDelegate
import com.welvotec.unicorn.utils.ContactOption
import com.welvotec.unicorn.utils.DateFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import java.util.Date

/**
 * context is used to inflate rows, start Glide loads and read resources, and the inner view
 * holders use it too.
 */
class OrganizationsRecyclerAdapter(var context: Context,
                                   var contactOptions: List<ContactOption>,
                                   private var recipientsDelegate: RecipientsDelegate,
                                   private var searchButtonClickListener: ContactsFragment.SearchButtonClickListener) : RecyclerView.Adapter<OrganizationsRecyclerAdapter.OrganizationViewHolder>() {

    /**
     * When non-null, the header shows the send-to-group row, and its inboxType selects the
     * organization shown beside the inbox name.
     */
    var inbox: Inbox? = null
    var user: User? = null
    /**
     * Works as a one-shot request: the next header bind focuses the title field and then clears
     * the flag, so later rebinds do not steal focus.
     */
    var focusEditTitle: Boolean = false

    /**
     * Besides storing the value, this decides whether the header exists (see isNewThread), so the
     * caller must notify the adapter after changing it.
     */
    var recordedContent: RecordedContent? = null
        set(value) {
            field = value
            // The title is overwritten with the template's prefill, or with an empty string when
            // there is no content or template, so any text already held here is replaced.
            title = value?.template?.generatePrefill() ?: ""
        }

    /**
     * Copied into the title field on every header bind, so it must hold the current text for a
     * rebind to keep it.
     */
    var title = ""

    /**
     * With no header this is RecyclerView.NO_POSITION (-1), which no adapter position equals, so
     * neither getItemViewType nor onBindViewHolder ever picks the header branch.
     */
    private val HEADER_SECTION: Int
        get() = if (isNewThread) 0 else RecyclerView.NO_POSITION

    /**
     * Number of header rows before the options. For example, with a header and 3 options the count
     * is 4, and position 1 maps to option 0.
     */
    private val POSITION_OFFSET: Int
        get() = if (isNewThread) 1 else 0

    /**
     * Read from the delegate on every access, so each bind reflects the delegate's current choice.
     * Null means no contact type has been chosen yet.
     */
    private val selectedContactType: ContactType?
        get() = recipientsDelegate.selectedContactType()


    private val isNewThread: Boolean
        get() = recordedContent != null

    /**
     * Recomputed on every read from the inbox type, and null whenever there is no inbox or the
     * inbox has no type.
     */
    val organization: Organization?
        get() = inbox?.inboxType?.let { Organization.getById(it) }

    override fun getItemCount(): Int = contactOptions.size + POSITION_OFFSET

    /**
     * The header uses ordinal 0 and items ordinal 1; onCreateViewHolder compares against the same
     * ordinals.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == HEADER_SECTION) {
            RecyclerItemType.HEADER.ordinal
        } else {
            RecyclerItemType.ITEM.ordinal
        }
    }

    /**
     * Inflating with the parent but without attaching gives the row its layout params while
     * leaving the attaching to RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrganizationViewHolder {
        return if (viewType == RecyclerItemType.HEADER.ordinal) {
            val headerView = LayoutInflater.from(context).inflate(R.layout.view_contact_header, parent, false)

            OrganizationHeaderViewHolder(headerView)
        } else {
            val itemView = LayoutInflater.from(context).inflate(R.layout.view_organization_item, parent, false)

            OrganizationItemViewHolder(itemView)
        }
    }

    /**
     * Uses the same HEADER_SECTION test as getItemViewType, so each bind method receives the
     * holder subclass it casts to.
     */
    override fun onBindViewHolder(holder: OrganizationViewHolder, position: Int) {
        if (position == HEADER_SECTION) {
            bindHeaderViewHolder(holder)
        } else {
            bindItemViewHolder(holder, position)
        }
    }

    /**
     * Returns the ContactOption at the given position in this RecyclerView. The given position
     * is not adjusted for an optional header view being present in the first position.
     */
    private fun optionAt(position: Int): ContactOption {
        return contactOptions[position - POSITION_OFFSET]
    }

    private fun bindItemViewHolder(holder: OrganizationViewHolder, position: Int) {
        val itemViewHolder = holder as OrganizationItemViewHolder
        // Uses the bound position argument, which stays valid while the holder is being rebound.
        val option = optionAt(position)

        itemViewHolder.nameTextView.text = option.name

        // Exactly one of three image styles applies: a remote photo with rounded corners, a
        // bundled resource with square corners, or a group icon tinted black. Every branch sets
        // scale type and corner radius because a recycled holder would otherwise keep the previous
        // row's settings.
        if (option.photoUrl != null) {
            itemViewHolder.photoImageView.scaleType = ImageView.ScaleType.FIT_CENTER
            itemViewHolder.photoImageView.setCornerRadiusDimen(R.dimen.icon_corner_radius)

            // Glide loads asynchronously and shows a grey placeholder until the bitmap arrives,
            // caching on disk with every strategy.
            Glide.with(context).load(option.photoUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.un_grey_medium)
                    .into(itemViewHolder.photoImageView)
        } else if (option.imageResource != null) {
            itemViewHolder.photoImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            itemViewHolder.photoImageView.cornerRadius = 0F

            itemViewHolder.photoImageView.setImageResource(option.imageResource!!)
        } else {
            itemViewHolder.photoImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            itemViewHolder.photoImageView.cornerRadius = 0F

            val groupDrawable = ContextCompat.getDrawable(context, R.drawable.ic_group)!!
            val filter = PorterDuffColorFilter(context.resources.getColor(R.color.un_black), PorterDuff.Mode.MULTIPLY)
            groupDrawable.colorFilter = filter
            itemViewHolder.photoImageView.setImageDrawable(groupDrawable)
        }

        // A new listener capturing this row's option is attached on every bind, so a recycled
        // holder never reports the option it showed before.
        itemViewHolder.setClickListener(ContactOptionClickListener(this@OrganizationsRecyclerAdapter, option))
    }

    /**
     * Rebuilds the whole header from adapter state on each bind. As an example of the counter, a
     * 37-character title shows 63 remaining characters.
     */
    private fun bindHeaderViewHolder(holder: OrganizationViewHolder) {
        val headerViewHolder = holder as OrganizationHeaderViewHolder

        // The title is limited to 100 characters
        headerViewHolder.remainingCharsText.text = (100 -
                headerViewHolder.titleEditText.text.length).toString()

        // A dark overlay and a grey background are set first, so the header stays grey until Glide
        // delivers the preview.
        headerViewHolder.previewImageOverlay.setImageDrawable(ColorDrawable(context.resources.getColor(R.color.black_overlay)))
        headerViewHolder.previewImage.setImageDrawable(ColorDrawable(context.resources.getColor(R.color.un_grey_medium)))

        // The final photo is preferred; otherwise the first captured photo is loaded.
        Glide.with(context).load(recordedContent?.finalPhotoUri ?: recordedContent?.photoUris?.get(0))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.un_grey_medium)
                .crossFade()
                .centerCrop()
                .into(headerViewHolder.previewImage)

        headerViewHolder.previewImageButton.setOnClickListener(
                OrganizationClickListener(this@OrganizationsRecyclerAdapter))

        // The hint shows the default title built from today's date with the year, visible only
        // while the field is empty.
        headerViewHolder.titleEditText.hint = context.getString(R.string.contacts_default_title_format, DateFormatter.instance.formatDateWithYear(Date()))
        headerViewHolder.titleEditText.setText(title)
        // The caret is moved to the end after setText, so typing continues after the prefilled
        // title.
        headerViewHolder.titleEditText.setSelection(headerViewHolder.titleEditText.text.length)
        // The watcher is registered after setText, so the prefill does not trigger this watcher.
        headerViewHolder.titleEditText.addTextChangedListener(CharacterCountWatcher(this@OrganizationsRecyclerAdapter, holder))

        if (focusEditTitle) {
            headerViewHolder.titleEditText.requestFocus()
            focusEditTitle = false
        }

        // The self and share-with-others rows are configured only when a user is known.
        user?.let {
            // Despite its name, addToSelfUnselected is true when nothing is chosen or SELF is
            // chosen, and that case draws the name black. For example, with SHARE_WITH_OTHERS
            // chosen this row turns grey and hides its checkmark, while the share row stays black
            // and shows its checkmark.
            val addToSelfUnselected = selectedContactType == null || selectedContactType == ContactType.SELF

            headerViewHolder.addToSelfName.text = context.resources.getString(R.string.contacts_only_me)
            if (addToSelfUnselected) {
                headerViewHolder.addToSelfName.setTextColor(context.resources.getColor(R.color.un_black))
            } else {
                headerViewHolder.addToSelfName.setTextColor(context.resources.getColor(R.color.un_grey_medium))
            }

            Glide.with(context).load(it.profilePictureUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.un_grey_medium)
                    .into(headerViewHolder.addToSelfPhoto)

            headerViewHolder.addToSelfSelectedImage.visibility =
                    if (selectedContactType == ContactType.SELF) View.VISIBLE else View.GONE

            // The flag is captured at bind time, so after the selection changes the header must be
            // rebound for the listener to see the new state.
            headerViewHolder.addToSelfContainer.setOnClickListener(
                    SelfContactClickListener(this@OrganizationsRecyclerAdapter, addToSelfUnselected))

            val shareWithOthersUnselected = selectedContactType == null || selectedContactType == ContactType.SHARE_WITH_OTHERS
            if (shareWithOthersUnselected) {
                headerViewHolder.shareWithOthersName.setTextColor(context.resources.getColor(R.color.un_black))
            } else {
                headerViewHolder.shareWithOthersName.setTextColor(context.resources.getColor(R.color.un_grey_medium))
            }

            headerViewHolder.shareWithOthersSelectedImage.visibility =
                    if (selectedContactType == ContactType.SHARE_WITH_OTHERS) View.VISIBLE else View.GONE

            headerViewHolder.shareWithOthersContainer.setOnClickListener(
                    ShareWithOthersClickListener(this@OrganizationsRecyclerAdapter, shareWithOthersUnselected))
        }

        // isSelected asks the delegate whether this inbox's id is among the recipients. The row
        // turns grey only when some contact type is chosen and the inbox is not included; with
        // nothing chosen it stays black.
        inbox?.let {
            val isSelected = recipientsDelegate.contains(it.id)

            val unselected = selectedContactType != null && !isSelected

            // Visibility is restored here because a recycled header may have hidden these views
            // when it was last bound without an inbox.
            headerViewHolder.sendToGroupContainer.visibility = View.VISIBLE
            headerViewHolder.sendToGroupBorder.visibility = View.VISIBLE

            Glide.with(context).load(it.logo)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.color.un_grey_light)
                    .into(headerViewHolder.sendToGroupPhoto)

            if (unselected) {
                headerViewHolder.sendToGroupName.setTextColor(context.resources.getColor(R.color.un_grey_medium))
            } else {
                headerViewHolder.sendToGroupName.setTextColor(context.resources.getColor(R.color.un_black))
            }

            // A local copy lets the null check smart-cast, which a property with a custom getter
            // cannot, and it runs the lookup only once.
            val organization = organization

            if (organization != null) {
                // With a known organization the name reads as the inbox name followed by the
                // organization name in parentheses.
                headerViewHolder.sendToGroupName.text = "${it.name} (${organization.name})"
                headerViewHolder.sendToGroupBadge.visibility = View.VISIBLE

                Glide.with(context).load(organization.logo)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.color.un_grey_light)
                        .into(headerViewHolder.sendToGroupBadge)
            } else {
                headerViewHolder.sendToGroupName.text = it.name
                headerViewHolder.sendToGroupBadge.visibility = View.GONE
            }

            // The listener receives the inverse of unselected together with this inbox, both fixed
            // at bind time.
            headerViewHolder.sendToGroupContainer.setOnClickListener(
                    ContactClickListener2(this@OrganizationsRecyclerAdapter, !unselected, it))

            headerViewHolder.sendToGroupSelectedImage.visibility =
                    if (isSelected) View.VISIBLE else View.GONE

        } ?: run {
            // Reached only when there is no inbox, since the let block ends in an assignment and
            // so never yields null; this hides the group row and its border.
            headerViewHolder.sendToGroupContainer.visibility = View.GONE
            headerViewHolder.sendToGroupBorder.visibility = View.GONE
        }

        // A null template or content sets the text to null, which clears the field.
        headerViewHolder.timeDurationText.text = recordedContent?.template?.info
    }

    /**
     * Exposes the private delegate to code that holds only a reference to the adapter.
     */
    fun getRecipientsDelegate(): RecipientsDelegate = recipientsDelegate

    fun getSearchButtonClickListener(): ContactsFragment.SearchButtonClickListener = searchButtonClickListener

    /**
     * Replaces the contact options; the caller notifies the change.
     */
    fun setItems(options: List<ContactOption>) {
        contactOptions = options
    }

    /**
     * The ordinals of these constants serve as the RecyclerView view types.
     */
    enum class RecyclerItemType {
        HEADER,
        ITEM
    }

    /**
     * Gives both row kinds one base type, so the adapter can be typed over either one and the bind
     * methods cast to the concrete kind.
     */
    open inner class OrganizationViewHolder(view: View) : RecyclerView.ViewHolder(view)

    inner class OrganizationHeaderViewHolder(view: View) : OrganizationViewHolder(view) {
        private val headerBottomDivider: TextView = itemView.findViewById(ViewIds.contact_header_bottom_divider)
        val previewImage: ImageView = itemView.findViewById(ViewIds.preview_image)
        val titleEditText: EditText = itemView.findViewById(ViewIds.title_edit)
        val remainingCharsText: TextView = itemView.findViewById(ViewIds.remaining_chars_text)
        val addToSelfContainer: ViewGroup = itemView.findViewById(ViewIds.add_to_self_container)
        val addToSelfPhoto: ImageView = itemView.findViewById(ViewIds.add_to_self_photo)
        val addToSelfName: TextView = itemView.findViewById(ViewIds.add_to_self_name)
        val addToSelfSelectedImage: ImageView = itemView.findViewById(ViewIds.add_to_self_selected_image)
        val shareWithOthersContainer: ViewGroup = itemView.findViewById(ViewIds.share_with_others_container)
        val shareWithOthersName: TextView = itemView.findViewById(ViewIds.share_with_others_name)
        val shareWithOthersSelectedImage: ImageView = itemView.findViewById(ViewIds.share_with_others_selected_image)
        val timeDurationText: TextView = itemView.findViewById(ViewIds.time_duration_text)
        val durationIcon: ImageView = itemView.findViewById(ViewIds.duration_icon)
        val previewImageOverlay: ImageView = itemView.findViewById(ViewIds.preview_image_overlay)
        val previewImageButton: ImageButton = itemView.findViewById(ViewIds.preview_image_button)
        val sendToGroupContainer: ViewGroup = itemView.findViewById(ViewIds.send_to_group_container)
        val sendToGroupName: TextView = itemView.findViewById(ViewIds.send_to_group_name)
        val sendToGroupPhoto: ImageView = itemView.findViewById(ViewIds.send_to_group_photo)
        val sendToGroupSelectedImage: ImageView = itemView.findViewById(ViewIds.send_to_group_selected_image)
        val sendToGroupBadge: ImageView = itemView.findViewById(ViewIds.send_to_group_badge)
        val sendToGroupBorder: View = itemView.findViewById(ViewIds.send_to_group_border)

        /**
         * These tints never change between binds, so they are applied once per holder. One
         * blue-tinted checkmark drawable instance is shared by all three selection images.
         */
        init {
            val blueCheckDrawable = ContextCompat.getDrawable(context, R.drawable.ic_checkmark_white)!!
            val filter = PorterDuffColorFilter(context.resources.getColor(R.color.un_blue), PorterDuff.Mode.MULTIPLY)
            blueCheckDrawable.colorFilter = filter
            addToSelfSelectedImage.setImageDrawable(blueCheckDrawable)
            shareWithOthersSelectedImage.setImageDrawable(blueCheckDrawable)
            sendToGroupSelectedImage.setImageDrawable(blueCheckDrawable)

            val durationIconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_extension_black)!!
            val greyFilter = PorterDuffColorFilter(context.resources.getColor(R.color.un_grey_medium), PorterDuff.Mode.SRC_ATOP)
            durationIconDrawable.colorFilter = greyFilter
            durationIcon.setImageDrawable(durationIconDrawable)
        }
    }

    /**
     * The holder registers itself as the row's click listener once, in init, and each bind only
     * swaps the inner listener through setClickListener.
     */
    inner class OrganizationItemViewHolder(view: View) : OrganizationViewHolder(view), View.OnClickListener {
        val nameTextView: TextView = itemView.findViewById(ViewIds.item_name)
        val photoImageView: RoundedImageView = itemView.findViewById(ViewIds.item_photo)

        private var onClickListener: View.OnClickListener? = null

        init {
            view.setOnClickListener(this)
        }

        /**
         * Does nothing until a listener has been set.
         */
        override fun onClick(view: View?) {
            onClickListener?.onClick(view)
        }

        /**
         * Sets a click listener that will be called when this view is clicked.
         */
        fun setClickListener(listener: View.OnClickListener?) {
            this.onClickListener = listener
        }
    }

    companion object
}
