package com.welvotec.unicorn.network.api

import com.welvotec.unicorn.network.responses.JsonAvailableInboxesResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

// Passes the inner observable through so switchMap can flatten it.
internal object AvailableInboxesIdentityFunction : Function<Observable<JsonAvailableInboxesResponse>, Observable<JsonAvailableInboxesResponse>> {
    /**
     * Identity mapping, so switchMap emits exactly what the inner observable emits.
     */
    override fun apply(o: Observable<JsonAvailableInboxesResponse>) = o
}
