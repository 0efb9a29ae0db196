/*
 * Maps each emitted Post to a new comment-count request whose result is shown on the player
 * screen. The value passed downstream is the subscription itself, not the count.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.utils.Schedulers
import io.reactivex.functions.Function

internal class CommentCountMapper(val activity: VideoPlayerActivity) : Function<Any, Any> {
    override fun apply(t: Any): Any
    {
        // The input must be a Post; any other type throws ClassCastException here.
        t as Post

        return activity.viewModel.getUpdatedCommentCount(t)
                .observeOn(Schedulers.main)
                .subscribe(LambdaCallbackConsumer { commentCount -> activity.displayCommentCount(commentCount as Int) })
    }

}
