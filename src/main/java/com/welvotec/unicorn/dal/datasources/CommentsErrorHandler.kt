/*
 * Logs a failed comment fetch through the owning CommentDataSource's logger, with the throwable's
 * text in the message.
 */
package com.welvotec.unicorn.dal.datasources

import io.reactivex.functions.Consumer

internal class CommentsErrorHandler(private val owner: CommentDataSource) : Consumer<Throwable> {

    override fun accept(t: Throwable?) {
        owner.logger.error("Failed to get comments. ${t}")
    }
}
