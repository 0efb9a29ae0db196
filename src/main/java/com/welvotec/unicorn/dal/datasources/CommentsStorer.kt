/*
 * Consumer that hands each emitted comment list to the owning data source for storage under the
 * thread id it was built with.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Comment
import io.reactivex.functions.Consumer

internal class CommentsStorer(private val owner: CommentDataSource, private val threadId: String) : Consumer<List<Comment>> {
    override fun accept(value: List<Comment>?) {
        owner.storeComments(threadId, value!!)
    }

}
