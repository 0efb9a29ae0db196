/*
 * A Callable that sends a comment's message through the repository's REST client, together with
 * the prepared request, and returns the response observable.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Comment
import com.welvotec.unicorn.network.requests.PostCommentRequest
import com.welvotec.unicorn.network.responses.PostCommentResponse
import io.reactivex.Observable
import java.util.concurrent.Callable

internal class PostCommentTask(val repository: CommentDataSource, val comment: Comment, val request: PostCommentRequest) : Callable<Observable<PostCommentResponse>> {
    override fun call(): Observable<PostCommentResponse> {
        // Only the message is read from the comment, and the request supplies everything else.
        return repository.restClient.postComment(comment.message, request)
    }
}
