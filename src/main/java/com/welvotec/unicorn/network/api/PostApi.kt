/*
 * Groups per-post network calls around an optional post id, optional request params and a mutable
 * thread id. Every read of an accessor property builds a new inner API object carrying the post
 * id, and each of those getters throws a NullPointerException if id is null. createThread needs
 * setThreadId to have been called first with a non-null value.
 */
package com.welvotec.unicorn.network.api

import com.welvotec.unicorn.dal.models.ReactionType
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.execute
import com.welvotec.unicorn.network.responses.JsonPostStatsResponse
import com.welvotec.unicorn.network.responses.NewThreadResponse
import com.welvotec.unicorn.network.responses.UploadInfoResponse
import com.welvotec.unicorn.network.responses.UploadStatusResponse

class PostApi {
    private val id : String?
    private val params : Map<String, Any?>?
    private var threadId : String? = null

    /**
     * Params-only constructor for createThread; id stays null, so any id-based accessor throws.
     */
    constructor(params : Map<String, Any?>) : this(null, params)

    constructor(id: String? = null, params : Map<String, Any?>? = null) {
        this.id = id
        this.params = params
    }

    fun setThreadId(threadId : String?) {
        this.threadId = threadId
    }

    fun createThread() : NewThreadResponse {
        // threadId!! throws if setThreadId was never called or was given null, while params is
        // passed on even when null.
        val request = Network.client.agent.addToThread(threadId!!, params)
        return execute(request)!!
    }

    fun cancelUpload() : Void? {
        val request = Network.client.agent.cancelUpload(id)
        // Unlike the accessors, this passes id without a null check.
        return execute(request)
    }

    /**
     * Each read returns a new ReactionApi; like, willFollowUp and onIt differ only in the
     * ReactionType that addReaction sends.
     */
    val like: ReactionApi
        get() {
            return ReactionApi(id!!, ReactionType.LIKE)
        }


    val willFollowUp: ReactionApi
        get() {
            return ReactionApi(id!!, ReactionType.WILL_FOLLOW_UP)
        }


    val onIt: ReactionApi
        get() {
            return ReactionApi(id!!, ReactionType.ON_IT)
        }


    val view: ViewApi
        get() {
            return ViewApi(id!!)
        }


    val stats: StatsApi
        get() {
            return StatsApi(id!!)
        }


    val uploadUrls: UploadUrlsApi
        get() {
            return UploadUrlsApi(id!!)
        }


    val uploadStatus: UploadStatusApi
        get() {
            return UploadStatusApi(id!!)
        }

    inner class UploadUrlsApi(private val postId: String) {

        fun refreshUploadUrls(): UploadInfoResponse {
            return execute(Network.client.agent.refreshUploadUrls(postId))!!
        }
    }

    inner class UploadStatusApi(private val postId: String) {

        fun getUploadStatus(): UploadStatusResponse {
            return execute(Network.client.agent.getUploadStatus(postId))!!
        }
    }

    inner class ReactionApi(private val postId: String, private val type: ReactionType) {

        /**
         * Removal sends only the post id, so this object's ReactionType plays no part here.
         */
        fun deleteReaction() {
            execute(Network.client.agent.postDeleteReaction(postId))
        }

        fun addReaction() {
            // The enum constant's name is the value sent, so LIKE becomes the map entry "type" to
            // "LIKE".
            val params = mapOf("type" to type.name)
            execute(Network.client.agent.postReaction(postId, params))
        }
    }

    inner class ViewApi(private val postId: String) {
        fun viewPost() {
            execute(Network.client.agent.viewPost(postId))
        }
    }

    inner class StatsApi(private val postId: String) {

        fun getPostStats(): JsonPostStatsResponse {
            return execute(Network.client.agent.getPostStats(postId))!!
        }
    }
}
