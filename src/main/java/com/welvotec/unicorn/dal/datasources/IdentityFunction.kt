/*
 * Returns the given observable unchanged, so it can be passed wherever an RxJava Function over
 * these observables is required.
 */
package com.welvotec.unicorn.dal.datasources

import io.reactivex.Observable
import io.reactivex.functions.Function
import retrofit2.Response

internal object IdentityFunction : Function<Observable<Response<Void>>, Observable<Response<Void>>> {
    override fun apply(o: Observable<Response<Void>>) = identity(o)
    fun identity(it: Observable<Response<Void>>) = it
}
