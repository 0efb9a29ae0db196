package com.welvotec.unicorn.network.api

import com.welvotec.unicorn.config.AppConfig
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.JsonAvailableInboxesResponse
import io.reactivex.Observable
import java.util.concurrent.Callable

/**
 * Reads AppConfig.inboxSyncVersion() at each call, so a changed value applies to the next
 * subscription.
 */
internal object AvailableInboxesCallable : Callable<Observable<JsonAvailableInboxesResponse>> {
    override fun call(): Observable<JsonAvailableInboxesResponse>
            = Network.client.agent.getAvailableInboxes(null, AppConfig.inboxSyncVersion())
}
