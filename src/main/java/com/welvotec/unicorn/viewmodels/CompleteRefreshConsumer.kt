/*
 * Marks the page's refresh status as complete whenever a comment list arrives, whatever the list
 * holds, even when it is empty.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Comment
import io.reactivex.functions.Consumer

class CompleteRefreshConsumer(private val viewModel: CommentPageViewModel)
    : Consumer<List<Comment>> {
    override fun accept(t: List<Comment>) {
        viewModel.refreshStatusSubject.onNext(CommentPageViewModel.RefreshStatus.COMPLETE)
    }
}
