package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.dal.models.InboxItem
import com.welvotec.unicorn.enums.PostStatus

/**
 * A tap on a row plays the thread from its post, once the post is ready to play.
 */
internal class VideoSelectListener(private val adapter: InboxRecyclerViewAdapter,
                                   private val holder: InboxRecyclerViewAdapter.InboxItemViewHolder,
                                   private val postStatus: PostStatus,
                                   private val item: InboxItem) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The status is the one captured when the listener was made; taps on a post that isn't
        // READY do nothing.
        if (postStatus == PostStatus.READY) {
            adapter.selectThread(item)
        }
    }
}
