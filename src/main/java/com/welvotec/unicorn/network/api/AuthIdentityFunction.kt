package com.welvotec.unicorn.network.api

import com.welvotec.unicorn.network.responses.AuthResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

// Passes the inner observable through so switchMap can flatten it.
internal object AuthIdentityFunction : Function<Observable<AuthResponse>, Observable<AuthResponse>> {
    /**
     * Returns the same instance unchanged; switchMap then subscribes to it.
     */
    override fun apply(o: Observable<AuthResponse>) = o
}
