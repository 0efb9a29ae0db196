/*
 * An RxJava consumer that stores each posted-comment response through the repository, throwing on
 * a null response.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.PostCommentResponse
import io.reactivex.functions.Consumer

internal class SaveCommentConsumer(private val repository: CommentDataSource) : Consumer<PostCommentResponse> {
    override fun accept(commentResponse: PostCommentResponse?)  {
        repository.storeResponse(commentResponse!!)
    }
}
