/*
 * A Callable that returns the comment the repository finds for commentId, or null when none
 * matches.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Comment
import java.util.concurrent.Callable

internal class FetchCommentTask(val repository: CommentDataSource, val postId: String, val threadId: String, val commentId: String) : Callable<Comment?> {
    override fun call() : Comment? {
        return repository.findById(commentId)
    }
}
