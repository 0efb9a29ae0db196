/*
 * Passes an observable of comments responses through unchanged: as an RxJava Function, it returns
 * the same stream it is given and adds no operators.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.JsonCommentsResponse
import io.reactivex.functions.Function
import io.reactivex.Observable

internal object CommentsIdentityFunction : Function<Observable<JsonCommentsResponse>, Observable<JsonCommentsResponse>> {
    override fun apply(it: Observable<JsonCommentsResponse>) : Observable<JsonCommentsResponse> {
        return  it
    }
}
