/*
 * A consumer for notification count responses: each one is converted with
 * NotificationCount.fromDataResponse and stored through the given data source's save.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.NotificationCount
import com.welvotec.unicorn.network.responses.NotificationCountResponse
import io.reactivex.functions.Consumer

internal class NotificationCountConsumer(
    private val source: NotificationCountDataSource
) : Consumer<NotificationCountResponse> {

    override fun accept(response: NotificationCountResponse) {
        source.save(NotificationCount.fromDataResponse(response))
    }
}
