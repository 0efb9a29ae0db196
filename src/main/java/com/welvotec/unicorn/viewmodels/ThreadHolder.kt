/*
 * Loads a Thread by id once, at construction, and answers questions about it: post count, whether
 * the signed-in user wrote it, and whether its first post is READY. It also offers export and a
 * network fetch of a shareable link. The thread sits behind Delegates.notNull, and init assigns it
 * straight away. PostStatus here is the enums package type, not the enum in this package.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.enums.PostStatus
import com.welvotec.unicorn.network.api.Thread.ShareableLink
import com.welvotec.unicorn.utils.Schedulers
import io.reactivex.Observable
import io.reactivex.Single
import kotlin.properties.Delegates

class ThreadHolder(threadId: String) {

    // ====================================================================================================
    // Properties and Fields.
    // ====================================================================================================
    private var thread: Thread by Delegates.notNull()

    // ====================================================================================================
    // Constructor.
    // ====================================================================================================
    init {
        thread = Thread.findById(threadId)
    }

    // ====================================================================================================
    // Public methods.
    // ====================================================================================================
    fun export(): Observable<String> {
        return thread.export()
    }

    fun fetchThreadData(): Single<ShareableLink> {
        val id: String = thread.id
        val title: String? = thread.title
        // Id and title are read now, on the caller's thread. The network call itself runs on
        // Schedulers.network, and only once the Single is subscribed.
        return Single.fromCallable(NetworkFetchCallable(id, title)).subscribeOn(Schedulers.network)
    }

    fun getPostCount(): Int {
        // Counts every post, whatever its status.
        return thread.posts.size
    }

    fun isCurrentThread(): Boolean {
        val author = thread.author
        val authorId = author?.id
        val currentUser = User.currentUser
        // Compares ids rather than objects, using Kotlin's null-aware equality.
        return authorId == currentUser?.id
    }

    fun isReady(): Boolean {
        // firstOrNull() yields null when the thread has no posts, so an empty thread is not ready.
        val firstPost : Post? = thread.posts.firstOrNull()
        return firstPost?.postStatus == PostStatus.READY
    }
}
