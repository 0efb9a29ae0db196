/*
 * An RxJava Function that returns the given list of comment responses unchanged, as the same
 * instance.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.CommentResponse
import io.reactivex.functions.Function

internal object CommentListMapper : Function<List<CommentResponse>, List<CommentResponse>> {

    override fun apply(it: List<CommentResponse>): List<CommentResponse> {
        return it
    }

}
