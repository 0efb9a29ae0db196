/*
 * Shows a list of publisher accounts, each row with a name, an avatar and a mark when the item is
 * selected. setAccounts replaces the whole list and redraws every row. Each row's click goes to a
 * ViewModelClickListener built for its item, which carries the choice back to the view model side.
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
import com.welvotec.unicorn.viewmodels.PublisherItem
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * The accounts a post can be sent from; a tap publishes the row's item as the selection.
 */
class AccountSelectorRecyclerViewAdapter : RecyclerView.Adapter<AccountSelectorRecyclerViewAdapter.AccountViewHolder>() {

    /**
     * The adapter keeps its own copy, so later changes to the caller's list show only after the
     * next setAccounts.
     */
    private val accounts: MutableList<PublisherItem> = ArrayList()

    fun setAccounts(items: List<PublisherItem>) {
        accounts.clear()
        accounts.addAll(items)
        // The whole list is redrawn, so rows change without per-row animations.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = accounts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_account_selector_item, parent, false)
        return AccountViewHolder(view)
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val item = accounts[position]
        holder.nameText.text = item.name
        // INVISIBLE still takes up room, so rows line up whether or not they are selected.
        holder.selectedImage.visibility = if (item.selected) View.VISIBLE else View.INVISIBLE
        // The grey placeholder shows until the avatar loads, and it stays when the URL is null or
        // fails.
        Glide.with(holder.itemView.context)
                .load(item.avatarUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.un_grey_medium)
                .into(holder.photoImage)
        // The listener is set again on every bind because holders are reused; the new item
        // replaces the old row's listener.
        holder.itemView.setOnClickListener(ViewModelClickListener(item))
    }

    class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photoImage: ImageView = view.findViewById(ViewIds.account_photo)
        val nameText: TextView = view.findViewById(ViewIds.name)
        val selectedImage: ImageView = view.findViewById(ViewIds.selected_image)
    }
}
