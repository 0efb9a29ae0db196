/*
 * Exposes the comments of one post as lists of item view models and publishes whether a refresh is
 * running. The constructor starts a refresh at once, so the status subject goes from COMPLETE to
 * IN_PROGRESS and back when the fetch emits or completes.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Comment
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class CommentPageViewModel(val postId: String) {
    /**
     * Starts at COMPLETE so a new subscriber always gets a value, even before any fetch.
     */
    val refreshStatusSubject: BehaviorSubject<RefreshStatus> = BehaviorSubject.createDefault(RefreshStatus.COMPLETE)

    enum class RefreshStatus { IN_PROGRESS, COMPLETE }

    init {
        refreshComments()
    }

    /**
     * Each stored list for the post goes through CommentListMapper, then is moved to the
     * computation scheduler and turned into item view models there.
     */
    fun getComments(): Flowable<List<CommentItemViewModel>> {
        return Comment.dataSource
                .findAllByPostId(postId)
                .asFlowable()
                .map(CommentListMapper)
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .flatMap(this::getViewModelFlowable)
    }

    private fun getViewModelFlowable(comments: List<Comment>): Flowable<List<CommentItemViewModel>> {
        // Maps every comment with a CommentItemMapper bound to this view model, then gathers the
        // results into one list. Empty input yields an empty list.
        return Observable.fromIterable(comments)
                .map(CommentItemMapper(this))
                .toList()
                .toFlowable()
    }

    fun postComment(comment: String) {
        Comment.dataSource.postComment(postId, comment)
    }

    fun refreshComments() {
        // A failed fetch completes without a value, so completion also sets COMPLETE.
        refreshStatusSubject.onNext(RefreshStatus.IN_PROGRESS)
        Comment.dataSource.fetchComments(postId)
                .doOnComplete { refreshStatusSubject.onNext(RefreshStatus.COMPLETE) }
                .subscribe { _ -> refreshStatusSubject.onNext(RefreshStatus.COMPLETE) }
    }
}
