package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.PostCommentResponse
import io.reactivex.functions.Function
import io.reactivex.Observable as m

/**
 * Returns its input unchanged.
 */
internal object IdentityFunction2 : Function<m<PostCommentResponse>, m<PostCommentResponse>> {
    override fun apply(it: m<PostCommentResponse>) : m<PostCommentResponse> {
        return it
    }
}
