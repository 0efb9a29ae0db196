package com.welvotec.unicorn.viewmodels

import android.view.View
import com.welvotec.unicorn.dal.models.Comment

/**
 * Sends the comment again under the page's post id; its pending copy is replaced by the new one.
 */
class CommentClickListener(private val owner: CommentItemMapper,
                           private val comment: Comment)
    : View.OnClickListener {
    override fun onClick(v: View) {
        Comment.dataSource.postComment(owner.viewModel.postId, comment.message, comment.id)
    }
}
