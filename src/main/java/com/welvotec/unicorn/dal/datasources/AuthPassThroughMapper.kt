package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.AuthResponse
import io.reactivex.functions.Function
import io.reactivex.Observable as m

internal object AuthPassThroughMapper : Function<@JvmSuppressWildcards Any, @JvmSuppressWildcards Any> {

    override fun apply(value: Any): Any {
        // Unchecked cast. The auth stream is returned unchanged.
        return passThrough(value as m<AuthResponse>)
    }

    fun passThrough(it: m<AuthResponse>) = it
}
