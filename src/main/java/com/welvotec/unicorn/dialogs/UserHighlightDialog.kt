/*
 * Shows a bottom sheet about one user's part in one thread: their photo, their name, and the posts
 * they wrote there, or an empty message when there are none. newInstance sets the user and thread
 * ids and also stores them in the arguments bundle, which onCreateDialog reads back so recreation
 * keeps them. The empty message differs for the signed-in user, whose version can be tapped to
 * start recording a video for the thread.
 */
package com.welvotec.unicorn.dialogs

import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.adapters.ContributionAdapter
import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.User
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView

class UserHighlightDialog : DialogFragment()
{

    lateinit var userId: String
    lateinit var threadId: String
    /**
     * This is read when the fragment is constructed, so a current user must exist by then,
     * including when the framework recreates the fragment.
     */
    private val currentUser = User.currentUser!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        arguments?.let {
            it.getString("userId")?.let { id -> userId = id }
            it.getString("threadId")?.let { id -> threadId = id }
        }
        val dialog = BottomSheetDialog(activity!!)
        dialog.setContentView(configureView())
        return dialog
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    private fun configureView(): View
    {
        val view = activity!!.layoutInflater.inflate(R.layout.dialog_user_highlight, null)

        // look up the user and the thread
        val user = User.findById(userId)
        val thread = Thread.findById(threadId)
        val posts = thread.posts

        // Keeps the thread's posts whose author id equals the user's, in thread order; posts by A,
        // B, A filtered for A give two contributions. Every post must have an author.
        val contributions = ArrayList<Post>()
        for (post in posts)
            if (post.author!!.id == user.id)
                contributions.add(post)

        // set profile photo
        val builder = Glide
                .with(context)
                .load(user.profilePictureUrl)
                .asBitmap()
        // Caches both the source and the transformed bitmap on disk, and shows a grey placeholder
        // until the image loads.
        builder.diskCacheStrategy(DiskCacheStrategy.ALL)
        builder.placeholder(R.color.un_grey_medium)
        builder.into(view.findViewById<RoundedImageView>(ViewIds.photo))

        // set name
        view
                .findViewById<TextView>(ViewIds.name)
                .text = user.fullName

        // set adapter and recycler view
        val adapter = ContributionAdapter(activity!!, thread, contributions)
        view
                .findViewById<RecyclerView>(ViewIds.recycler)
                .adapter = adapter

        // Exactly one of the list and the empty view is visible, chosen by whether any
        // contributions were found.
        if (contributions.isEmpty())
        {
            view.findViewById<TextView>(ViewIds.empty_view).visibility = View.VISIBLE
            view.findViewById<View>(ViewIds.recycler).visibility = View.GONE
        }
        else
        {
            view.findViewById<View>(ViewIds.recycler).visibility = View.VISIBLE
            view.findViewById<TextView>(ViewIds.empty_view).visibility = View.GONE
        }

        // set empty view text
        if (currentUser.id == userId)
        {
            // For the signed-in user, the empty view gets its own text and becomes tappable, which
            // opens video recording for this thread.
            view
                    .findViewById<TextView>(ViewIds.empty_view)
                    .text = resources.getString(R.string.tape_details_empty_contributions_self)
            view
                    .findViewById<TextView>(ViewIds.empty_view)
                    .setOnClickListener(OpenThreadClickListener(this))
        }
        else
        {
            // For anyone else, the format string is filled with the user's first name.
            val emptyText =
                    String.format(
                            resources.getString(R.string.tape_details_empty_contributions_user_format),
                            user.firstName)

            view
                    .findViewById<TextView>(ViewIds.empty_view)
                    .text = emptyText
        }

        return view
    }

    companion object
    {
        fun newInstance(userId: String, threadId: String): UserHighlightDialog
        {
            val dialog = UserHighlightDialog()
            dialog.userId = userId
            dialog.threadId = threadId
            val args = Bundle()
            args.putString("userId", userId)
            args.putString("threadId", threadId)
            dialog.arguments = args
            return dialog
        }
    }
}
