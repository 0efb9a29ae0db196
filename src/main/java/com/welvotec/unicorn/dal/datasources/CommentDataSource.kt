/*
 * Keeps comments in the Realm store in step with the server. Posting first writes a local comment
 * under a random temporary id with POSTING status, then sends it on the network scheduler. On
 * success that row is replaced by the server's comment, matched by request id; on failure the row
 * is marked FAILED_OFFLINE or FAILED_ONLINE. Fetching replaces all stored comments of a post with
 * the server's list, with database work moved onto Schedulers.db.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Comment
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.network.HttpErrorException
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.internal.IUnicornRestClient
import com.welvotec.unicorn.network.requests.PostCommentRequest
import com.welvotec.unicorn.network.responses.CommentResponse
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.network.responses.PostCommentResponse
import com.welvotec.unicorn.transactions.WriteTransaction
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.Schedulers
import com.welvotec.unicorn.viewmodels.PostStatus
import io.reactivex.Observable
import io.reactivex.Single
import io.realm.RealmQuery
import io.realm.RealmResults
import io.realm.Sort
import java.util.Date
import java.util.UUID

class CommentDataSource : ModelDataSource<Comment>(Comment::class.java) {

    val logger by lazy { Logger.getInstance() }

    val restClient: IUnicornRestClient by lazy { Network.client.agent }

    fun commentsForPost(postId: String): RealmResults<Comment> = where()
        .equalTo("postId", postId)
        .sort("createdAt", Sort.ASCENDING)
        .findAllAsync()

    /**
     * Passing the pendingId of an earlier failed attempt deletes that row, so a retry leaves one
     * pending copy under a fresh id. The final !! relies on the block having run before execute
     * returns.
     */
    private fun createPendingComment(postId: String, message: String, pendingId: String?) : Comment {
        var comment: Comment? = null
        WriteTransaction.execute {
            if (pendingId != null) { findById(pendingId)?.deleteFromRealm() }

            val tmpId = newTempId()
            comment = buildComment(tmpId, postId, message)
            it.copyToRealmOrUpdate(comment)
        }
        return comment!!
    }

    /**
     * The task runs on the db scheduler and its result is not observed by the caller.
     */
    fun deleteComment(id: String) {
        Single.fromCallable(DeleteCommentTask(this, id))
            .subscribeOn(Schedulers.db)
            .subscribe()
    }

    /**
     * The callable yields an Observable, which flatMap { it } flattens; results are mapped and
     * stored on the db scheduler before reaching the caller. After CommentsErrorHandler sees an
     * error the stream ends with no items, so callers never get onError.
     */
    fun fetchComments(postId: String): Observable<List<Comment>> = Single.fromCallable(FetchCommentsTask(this, postId))
        .toObservable()
        .flatMap { it }
        .subscribeOn(Schedulers.network)
        .observeOn(Schedulers.db)
        .flatMap(CommentsMapper(this))
        .doOnNext { storeComments(postId, it) }
        .doOnError(CommentsErrorHandler(this))
        .onErrorResumeNext(Observable.empty<List<Comment>>())

    /**
     * Nothing is returned; the outcome shows only in the stored row's status or its replacement.
     */
    fun postComment(postId: String, message: String, pendingId: String? = null) {
        Single.fromCallable { createPendingComment(postId, message, pendingId) }
            .subscribeOn(Schedulers.db)
            .observeOn(Schedulers.network)
            .subscribe(FunctionConsumer(this::performPostCommentNetwork))
    }

    override fun build(response: DataResponse): Comment {
        val realResponse = response as CommentResponse
        return Comment().apply {
            this.id = realResponse.id
            this.author = User.fromDataResponse(realResponse.author)
            this.postId = realResponse.postId
            this.message = realResponse.message
            this.createdAt = realResponse.createdAt
        }
    }

    /**
     * Local draft by the current user, stamped now, which stays POSTING until storeResponse or
     * markFailed changes it.
     */
    private fun buildComment (id: String, postId: String, message: String): Comment {
        return Comment().apply {
            this.id = id
            this.author = User.currentUser
            this.postId = postId
            this.message = message
            this.createdAt = Date()
            this.status = PostStatus.POSTING.name
        }
    }

    private fun deleteCommentsFor(postId: String) = where()
        .equalTo("postId", postId)
        .findAll()
        .deleteAllFromRealm()

    /**
     * Tries up to five random UUIDs and keeps the first not already used as a comment id; if all
     * five clash it throws.
     */
    fun newTempId() = (1..5).asSequence()
        .map { UUID.randomUUID().toString() }
        .firstOrNull { findById(it) == null }
        ?: throw RuntimeException("Failed to find a unique/temporary ID for a pending comment.")

    private fun performPostCommentNetwork(comment: Comment) {
        // The request carries the temporary id, which comes back as requestId so storeResponse can
        // find and remove the pending row.
        val request = PostCommentRequest(comment.id, comment.postId)
        Single.fromCallable(PostCommentTask(this, comment, request))
            .toObservable()
            .flatMap {it }
            .subscribeOn(Schedulers.network)
            .observeOn(Schedulers.db)
            .subscribe({ storeResponse(it) },
                       { markFailed(comment.id, it) })
    }

    /**
     * Delete before copy, so comments gone from the server vanish locally; this also drops unsent
     * local comments of that post.
     */
    internal fun storeComments(postId: String, comments: List<Comment>) = WriteTransaction.execute {
        deleteCommentsFor(postId)
        it.copyToRealmOrUpdate(comments)
    }

    /**
     * The pending row is removed first because the server's comment has a different id. A null
     * response, requestId or comment throws.
     */
    internal fun storeResponse(response: PostCommentResponse?) = WriteTransaction.execute {
        findById(response!!.requestId!!)?.deleteFromRealm()
        it.copyToRealmOrUpdate(build(response!!.comment!!))
    }

    internal fun markFailed(id: String, error: Throwable) = WriteTransaction.execute { realm ->
        findById(id)?.let {
            // status code 69 is treated as a failure while offline
            if (error is HttpErrorException && error.statusCode == 69) {
                it.status = PostStatus.FAILED_OFFLINE.name
            } else {

                it.status = PostStatus.FAILED_ONLINE.name
            }

            realm.copyToRealmOrUpdate(it)
        }
    }

    fun findAllByPostId(postId: String): RealmResults<Comment> = where()
        .equalTo("postId", postId)
        .sort("createdAt", Sort.ASCENDING)
        .findAll()
}
