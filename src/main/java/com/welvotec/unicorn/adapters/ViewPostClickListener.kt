/*
 * Logs the press and asks the adapter's activityLauncher to start the video screen for the post's
 * thread and id; post is declared nullable but must be set here.
 */
package com.welvotec.unicorn.adapters

import android.content.Context
import android.view.View
import com.welvotec.unicorn.dal.models.Post

internal class ViewPostClickListener(val adapter: InboxItemPostsRecyclerAdapter, val context: Context, private val post: Post?) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.analytics.trackWithSource("ViewPostPressed", "InboxFragment")
        adapter.activityLauncher.startVideoActivity(context, post!!.threadId, post.id)
    }
}
