/*
 * Exposes the available-inboxes request as an Observable: AvailableInboxesCallable makes the agent
 * call when subscribed, and the identity switchMap emits the items of the returned Observable.
 */
package com.welvotec.unicorn.network.api

import com.welvotec.unicorn.network.responses.JsonAvailableInboxesResponse
import io.reactivex.Observable
import io.reactivex.Single

class AvailableInboxesApi {
    fun availableInboxes(): Observable<JsonAvailableInboxesResponse> {
        return Single.fromCallable<Observable<JsonAvailableInboxesResponse>>(AvailableInboxesCallable)
                .toObservable()
                .switchMap<JsonAvailableInboxesResponse>(AvailableInboxesIdentityFunction)
    }

}
