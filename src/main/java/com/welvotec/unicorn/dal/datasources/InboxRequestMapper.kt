/*
 * Turns an inbox request into an inbox page response by passing the request's id and cursor to the
 * network fetch; it is shaped as an RxJava mapping step.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.JsonInboxItemsResponse
import io.reactivex.functions.Function

internal object InboxRequestMapper : Function<InboxDataSource.InboxRequest, JsonInboxItemsResponse> {
    override fun apply(inboxRequest: InboxDataSource.InboxRequest): JsonInboxItemsResponse {
        return Network.Inbox.fetchInbox(inboxRequest.id, inboxRequest.cursor)
    }
}
