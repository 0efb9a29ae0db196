/*
 * Handles a tap on one post row. It logs PostItemPress with both the thread id and the post id,
 * then starts the video screen for that thread, passing the post id as well, whereas the play
 * button passes only the thread id.
 */
package com.welvotec.unicorn.adapters

import android.content.Context
import android.view.View
import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.utils.Analytics

internal class PostItemClickListener(val adapter: TapeDetailsRecyclerAdapter,
                                     val post: Post, private val context: Context
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Analytics.instance.trackWithSource("PostItemPress",
                adapter.METRICS_SOURCE,
                mapOf(
                        "threadId" to adapter.thread.id,
                        "postId" to post.id))
        adapter.activityLauncher.startVideoActivity(context,
                adapter.thread.id,
                post.id)
    }
}
