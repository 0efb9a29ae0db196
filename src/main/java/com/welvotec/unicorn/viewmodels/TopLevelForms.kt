package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.PostStats
import io.reactivex.Observable

/** The post stats of one post, looked up through the player's view model. */
internal fun getPostStatsOf(owner: VideoPlayerViewModel, postId: String): Observable<PostStats> = owner.postStatsOf(postId)
