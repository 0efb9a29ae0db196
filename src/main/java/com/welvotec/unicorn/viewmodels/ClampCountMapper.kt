/*
 * Raises an incoming count to at least the post's commentCount, so with commentCount 5 an input of
 * 3 gives 5.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.Post
import io.reactivex.functions.Function

class ClampCountMapper(private val post: Post) : Function<Int, Int> {

    override fun apply(it: Int) = clampCount(it)

    /**
     * [Math.max] of [it] and [PostStats.readCommentCount].
     */
    fun clampCount(it: Int) = Math.max(it, post.commentCount)
}
