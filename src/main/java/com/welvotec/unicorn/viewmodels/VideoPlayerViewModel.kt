/*
 * Resolves a thread id, a public link shortcode or an inbox item id into a thread, then tracks
 * which post of that thread is current. The init methods push the resolved id into
 * threadIdSubject; threadObservable loads that thread from the local query and seeds the post
 * position on its first emission. The thread and the position combine into currentPostObservable,
 * whose latest state is cached so position clamping knows the post count. The stats observables
 * follow the current post id.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Comment
import com.welvotec.unicorn.dal.models.InboxItem
import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.dal.models.PostStats
import com.welvotec.unicorn.dal.models.PublicLink
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.Schedulers
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject

class VideoPlayerViewModel {

    internal val logger: Logger by lazy { Logger.getInstance() }
    internal val threadIdSubject: BehaviorSubject<String> = BehaviorSubject.create<String>()
    /**
     * Written only by currentPostObservable and read by getValidPosition; stays empty until that
     * observable has a subscriber and emits.
     */
    private val currentPostStateSubject: BehaviorSubject<CurrentPostState> = BehaviorSubject.create<CurrentPostState>()
    private val curPostPosSubject = BehaviorSubject.create<Int>()
    /**
     * Set before any lookup starts, so initCurrentPostPosition can read it when the first thread
     * arrives.
     */
    private var initialPostId: String? = null

    val threadObservable: Observable<Thread> by lazy {
        // switchMap drops the query for an earlier id when a new id arrives; replay(1) with
        // refCount shares one query and hands late subscribers the latest thread.
        threadIdSubject
                .distinctUntilChanged()
                .filter { it.isNotEmpty() }
                .observeOn(Schedulers.main)
                .switchMap(::getThreadById)
                .replay(1)
                .refCount()
    }

    val currentPostObservable : Observable<CurrentPostState> by lazy {
        // Emits when either the thread reloads or the position changes; out-of-range positions are
        // dropped, e.g. position 5 with 3 posts emits nothing.
        Observables.combineLatest(threadObservable,
                curPostPosSubject.distinctUntilChanged()) { thread, position -> CurrentPostState(thread, position) }
                .filter { it.isPositionValid() }
                .doOnNext { currentPostStateSubject.onNext(it) }
                .replay(1)
                .refCount()
    }

    private val currentPostIdObservable: Observable<String> by lazy {
        currentPostObservable
                .map { it.post.id }
                .distinctUntilChanged()
    }

    val currentPostStatsObservable: Observable<PostStats> by lazy {
        currentPostIdObservable
                .observeOn(Schedulers.main)
                .switchMap { getPostStats(it) }
    }

    val refreshCurrentPostStatsObservable: Observable<PostStats> by lazy {
        // switchMap abandons a refresh still running for the previous post.
        currentPostIdObservable
                .switchMap { PostStats.dataSource.refresh(it) }
    }

    fun initThread(threadId: String?, postId: String?, inboxItemId: String?, shortcode: String?): Observable<String> {
        logger.debug("initThread threadId=$threadId postId=$postId inboxItemId=$inboxItemId shortcode=$shortcode")
        this.initialPostId = postId

        // A shortcode wins over a thread id, which wins over an inbox item id; with none of them,
        // nothing is emitted and no thread loads.
        return when {
            !shortcode.isNullOrEmpty() -> initThreadFromPublicLink(shortcode!!)
            !threadId.isNullOrEmpty() -> initThread(threadId!!)
            !inboxItemId.isNullOrEmpty() -> initThreadFromInbox(inboxItemId!!)
            else -> Observable.empty()
        }
    }

    //region Current Post
    fun moveToNext() {
        curPostPosSubject.value?.let {
            setCurrentPostPosition(it + 1)
        }
    }

    fun moveToPrevious() {
        curPostPosSubject.value?.let {
            setCurrentPostPosition(it - 1)
        }
    }

    fun setCurrentPostPosition(position: Int) {
        // Calls made before initCurrentPostPosition has set a first position are ignored.
        curPostPosSubject.value?.let {
            // With 3 posts and position 2, moveToNext asks for 3; this lowers it to 2, which
            // equals the current value, so nothing is emitted.
            val pos = getValidPosition(position)
            if (it == pos) {
                logger.warn("Don't emit the same value ($it) for the current post position.")
                return
            }
            curPostPosSubject.onNext(getValidPosition(position))
        }
    }
    //endregion

    //region Retrieve data
    private fun initThread(threadId: String): Observable<String> {
        logger.debug("initThread threadId=$threadId")

        // The id is pushed before the fetch, so the thread loads from the local query without
        // waiting for the network.
        return Completable.fromAction { threadIdSubject.onNext(threadId) }
                .subscribeOn(Schedulers.network)
                .andThen(Thread.dataSource.fetchThread(threadId))
                .map { it.id }
                .onErrorReturn {
                    logger.warn("initThread failed threadId=$threadId: ${it.message}")
                    // A failed fetch still yields the requested id, and the locally loaded thread
                    // stays in place.
                    threadId
                }
                .toObservable()
    }

    private fun initThreadFromPublicLink(shortcode: String): Observable<String> {
        // Throws when no link is stored or it has no thread, which hands control to the remote
        // fetch.
        val publicLinkFromDb = Single.fromCallable { PublicLink.findByShortcode(shortcode) }.map { it.thread!!.id }

        val remote = PublicLink.dataSource.fetchPublicLink(shortcode).map { it.id }
        return publicLinkFromDb
                .toObservable()
                .doOnError { logger.warn("initThreadFromPublicLink failed shortcode=$shortcode: ${it.message}") }
                .onErrorResumeNext(remote)
                .doOnNext(threadIdSubject::onNext)
    }

    private fun initThreadFromInbox(inboxItemId: String): Observable<String> {
        logger.debug("initThreadFromInbox inboxItemId=$inboxItemId")

        // Invalid items complete without emitting, so no thread is loaded.
        return Single.fromCallable { InboxItem.findById(inboxItemId) }
                .subscribeOn(Schedulers.db)
                .observeOn(Schedulers.db)
                .filter { it.isValid }
                .map { it.threadId }
                .toObservable()
                .switchMap(this::initThread)
    }

    private fun initCurrentPostPosition(thread: Thread) {
        // Only the first thread sets the position; later reloads keep the current place.
        if (!curPostPosSubject.hasValue()) {
            if (initialPostId.isNullOrEmpty()) {
                curPostPosSubject.onNext(0)
            } else {
                curPostPosSubject.onNext(getPostPosition(thread, initialPostId!!))
            }
        }
    }

    private fun getThreadById(id: String): Observable<Thread> {
        // Empty results are skipped until the thread is stored.
        return Thread.queryById(id)
                .asFlowable()
                .filter { it.isNotEmpty() }
                .map { it.first()!! }
                .toObservable()
                .doOnNext(::initCurrentPostPosition)
    }

    internal fun getPostStats(postId: String): Observable<PostStats> {
        return PostStats.dataSource.findAllById(postId)
                .asFlowable()
                .subscribeOn(Schedulers.main)
                .filter { it.isNotEmpty() }
                .map { it.first()!! }
                .toObservable()
    }

    fun getUpdatedCommentCount(post: Post): Observable<Int> {
        // The count never falls below the stored count: 2 loaded comments with commentCount 5 give
        // 5.
        return Comment.dataSource.commentsForPost(post.id)
                .asFlowable()
                .filter { it.isValid }
                .map { it.size }
                .map { Math.max(it, post.commentCount) }
                .doOnNext { logger.debug("getUpdatedCommentCount postId=${post.id} count=$it") }
                .toObservable()
    }
    //endregion

    //region Private methods
    // Index of the post with the given id in the thread, or 0 when it isn't there
    private fun getPostPosition(thread: Thread, postId: String): Int {
        thread.posts.forEachIndexed { index, post ->
            if (postId == post.id) {
                return index
            }
        }
        return 0
    }

    private fun getValidPosition(position: Int): Int {
        var positionRet = position
        if (currentPostStateSubject.hasValue()) {
            val state = currentPostStateSubject.value!!
            // A request at or past the post count is lowered by one; without a cached state, the
            // position is only floored at 0.
            if (position >= state.thread.posts.size) {
                positionRet--
            }
        }
        // moveToPrevious from 0 asks for -1, which becomes 0.
        return Math.max(positionRet, 0)
    }
    //endregion

    data class CurrentPostState(val thread: Thread, val position: Int) {
        /**
         * An out-of-range position gives an empty Post() instead of throwing.
         */
        val post: Post = if (isPositionValid()) thread.posts[position]!! else Post()

        fun isPositionValid() = position >= 0 && position < thread.posts.size
    }
}
