package com.welvotec.unicorn.viewmodels

import android.view.View
import com.welvotec.unicorn.dal.models.Comment

/**
 * Flags the comment, passing the page's post id along with the comment's own ids.
 */
class CommentClickListener(private val owner: CommentItemMapper,
                           private val comment: Comment)
    : View.OnClickListener {
    override fun onClick(v: View) {
        Comment.getRepository().flag(owner.viewModel.postId, comment.postId, comment.id)
    }
}
