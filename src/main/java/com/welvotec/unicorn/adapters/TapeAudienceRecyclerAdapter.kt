/*
 * Shows one row per participant in the thread details, each with a first name and a profile
 * picture, and reports a tapped row's user id to the delegate. onCreateViewHolder inflates a row
 * and the holder finds the photo and name views once; onBindViewHolder fills those views and
 * attaches the click handler.
 */
package com.welvotec.unicorn.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.ThreadDetails
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The participants of a tape; a tap hands the participant's user id to the delegate.
 */
class TapeAudienceRecyclerAdapter(private val threadDetails: ThreadDetails,
                                  private val delegate: UserHighlightDelegate)
    : RecyclerView.Adapter<TapeAudienceRecyclerAdapter.AudienceViewHolder>() {

    interface UserHighlightDelegate {
        fun onUserHighlight(userId: String)
    }

    /**
     * The count includes every entry of the participants list, including entries that turn out to
     * be null when bound.
     */
    override fun getItemCount(): Int = threadDetails.participants.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AudienceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_tape_audience_user, parent, false)
        return AudienceViewHolder(view)
    }

    override fun onBindViewHolder(holder: AudienceViewHolder, position: Int) {
        // When the participant or its user is null, binding stops here and the row's views keep
        // whatever they already held.
        val user = threadDetails.participants[position]?.user ?: return
        holder.nameText.text = user.firstName
        // The picture loads as a bitmap with every disk-cache level on, and the light grey color
        // shows until the image arrives.
        Glide.with(holder.itemView.context)
                .load(user.profilePictureUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.un_grey_light)
                .into(holder.photoImage)
        // The handler is replaced on every bind, so a recycled row reports the user it was bound
        // to last.
        holder.itemView.setOnClickListener { delegate.onUserHighlight(user.id) }
    }

    class AudienceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photoImage: ImageView = view.findViewById(ViewIds.user_photo)
        val nameText: TextView = view.findViewById(ViewIds.user_name)
    }
}
