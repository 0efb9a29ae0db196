/*
 * Post row click handler in the tape details list that opens VideoPlayerActivity, passing the
 * holder's thread id and the post id as the thread_id and post_id extras.
 */
package com.welvotec.unicorn.adapters

import android.content.Intent
import android.view.View
import com.welvotec.unicorn.activities.VideoPlayerActivity
import com.welvotec.unicorn.dal.models.Post

internal class VideoPlayClickListener(val host: TapeDetailsRecyclerAdapter.PostViewHolder, val post: Post) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(host.context, VideoPlayerActivity::class.java)
        intent.putExtra("thread_id", host.thread.id)
        intent.putExtra("post_id", post.id)
        host.context.startActivity(intent)
    }
}
