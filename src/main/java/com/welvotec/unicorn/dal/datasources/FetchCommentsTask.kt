/*
 * A Callable that asks the repository's REST client for one post's comments and returns that
 * observable without subscribing to it.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.JsonCommentsResponse
import io.reactivex.Observable
import java.util.concurrent.Callable

internal class FetchCommentsTask(val repository: CommentDataSource, val postId: String) : Callable<Observable<JsonCommentsResponse>> {
    override fun call() : Observable<JsonCommentsResponse> {
        return repository.restClient.getComments(postId)
    }
}
