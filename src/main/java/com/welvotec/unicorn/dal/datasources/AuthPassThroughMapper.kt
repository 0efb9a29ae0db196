/*
 * An RxJava Function that returns its input unchanged after an unchecked cast to
 * Observable<AuthResponse>, so it can serve as a flatMap mapper.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.AuthResponse
import io.reactivex.functions.Function
import io.reactivex.Observable

internal object AuthPassThroughMapper : Function<@JvmSuppressWildcards Any, @JvmSuppressWildcards Any> {

    override fun apply(value: Any): Any {
        return passThrough(value as Observable<AuthResponse>)
    }

    fun passThrough(it: Observable<AuthResponse>) = it
}
