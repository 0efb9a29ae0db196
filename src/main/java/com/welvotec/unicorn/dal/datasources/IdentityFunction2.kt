/*
 * An RxJava Function over post-comment response observables that returns its input stream
 * unchanged, so composing it adds no operators.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.PostCommentResponse
import io.reactivex.functions.Function
import io.reactivex.Observable

internal object IdentityFunction2 : Function<Observable<PostCommentResponse>, Observable<PostCommentResponse>> {
    override fun apply(it: Observable<PostCommentResponse>) : Observable<PostCommentResponse> {
        return it
    }
}
