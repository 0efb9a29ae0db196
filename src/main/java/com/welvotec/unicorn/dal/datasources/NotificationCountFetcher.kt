/*
 * A Callable that asks the agent for the notification count when invoked.
 * NotificationCountDataSource.refresh wraps it in Single.fromCallable and flattens the returned
 * Observable.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.NotificationCountResponse
import io.reactivex.Observable

import java.util.concurrent.Callable

internal object NotificationCountFetcher : Callable<@JvmSuppressWildcards Observable<NotificationCountResponse>> {

    override fun call(): Observable<NotificationCountResponse> {
        return Network.client.agent.notificationCount()
    }
}
