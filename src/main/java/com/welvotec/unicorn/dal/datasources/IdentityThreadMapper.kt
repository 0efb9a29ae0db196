/*
 * Returns the given ThreadResponse observable unchanged: apply delegates to passThrough, which
 * hands back its argument as is, so no operators are added to the stream.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.ThreadResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object IdentityThreadMapper : Function<Observable<ThreadResponse>, Observable<ThreadResponse>> {
    override fun apply(t: Observable<ThreadResponse>): Observable<ThreadResponse> = passThrough(t)

    fun passThrough(item: Observable<ThreadResponse>): Observable<ThreadResponse> {
        return item
    }
}
