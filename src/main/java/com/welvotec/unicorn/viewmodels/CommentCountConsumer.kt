/*
 * Logs each comment count it receives, together with the post id, through the view model's logger,
 * and changes no state.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Post
import io.reactivex.functions.Consumer

class CommentCountConsumer(
        private val viewModel: VideoPlayerViewModel,
        private val post: Post
) : Consumer<Int> {

    override fun accept(integer: Int) {
        viewModel.logger.debug("getUpdatedCommentCount " +
                "post.id=${post.id} commentCount=$integer")
    }
}
