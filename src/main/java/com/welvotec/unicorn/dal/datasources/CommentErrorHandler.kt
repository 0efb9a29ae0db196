/*
 * An RxJava error consumer that passes any throwable to the repository and marks the bound
 * comment's id as failed.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Comment
import io.reactivex.functions.Consumer

internal class CommentErrorHandler(val repository: CommentDataSource, val comment: Comment) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        repository.markFailed(comment.id, throwable)
    }
}
