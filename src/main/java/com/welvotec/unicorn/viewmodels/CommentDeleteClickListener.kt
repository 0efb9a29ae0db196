/*
 * Deletes the captured comment by its id through the shared comment data source when the view is
 * clicked.
 */
package com.welvotec.unicorn.viewmodels

import android.view.View
import com.welvotec.unicorn.dal.models.Comment

class CommentDeleteClickListener(private val comment: Comment)
    : View.OnClickListener {
    override fun onClick(v: View) {
        Comment.dataSource.deleteComment(comment.id)
    }
}
