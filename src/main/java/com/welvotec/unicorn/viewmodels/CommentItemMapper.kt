/*
 * Turns each stored comment into a row view model. The resend listener is given this mapper so
 * that it can reach the page view model, and the delete listener is given the comment itself.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Comment
import io.reactivex.functions.Function

class CommentItemMapper(val viewModel: CommentPageViewModel)
    : Function<Comment, CommentItemViewModel> {
    override fun apply(comment: Comment): CommentItemViewModel =
            CommentItemViewModel(
                    id = comment.id,
                    image = comment.author!!.profilePictureUrl,
                    authorName = comment.author!!.fullName,
                    comment = comment.message,
                    createdAt = comment.createdAt,
                    status = PostStatus.fromString(comment.status),
                    onClickListener = CommentClickListener(this, comment),
                    onDeleteClickListener = CommentDeleteClickListener(comment))
}
