/*
 * Maps each id string to the Observable of PostStats that the video player view model returns for
 * it.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.PostStats
import io.reactivex.functions.Function

class InboxIdMapper(private val owner: VideoPlayerViewModel) : Function<String, io.reactivex.Observable<PostStats>> {

    override fun apply(it: String) = owner.getPostStats(it)
}
