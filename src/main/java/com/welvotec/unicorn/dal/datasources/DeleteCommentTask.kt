/*
 * A Callable that opens a write transaction, looks up a comment by id and deletes it.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.transactions.WriteTransaction
import java.util.concurrent.Callable

internal class DeleteCommentTask(val repository: CommentDataSource, val id: String) : Callable<Unit> {
    override fun call() {
        WriteTransaction {
            val comment = repository.findById(id)
            // An unknown id gives null, so nothing is deleted and no error is raised.
            comment?.deleteFromRealm()
        }
    }
}
