/*
 * The last mapping step of an inbox page load. It splits the request type from the response, then
 * hands both to the InboxDataSource handler chosen by the sync v2 flag.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.JsonInboxItemsResponse
import io.reactivex.functions.Function
import kotlin.Pair

internal class PageResultHandler(
    private val source: InboxDataSource,
    private val inboxId: String
) : Function<Pair<InboxDataSource.PageRequestType, JsonInboxItemsResponse>, Unit> {

    override fun apply(
        result: Pair<InboxDataSource.PageRequestType, JsonInboxItemsResponse>
    ) {

        val requestType = result.first
        val response = result.second
        // Only the v2 handler receives the request type; the v1 handler gets just the id and the
        // response.
        if (source.isInboxSyncV2Enabled) {
            source.handleInboxResponse(
                inboxId = inboxId,
                pageRequestType = requestType,
                json = response
            )
        } else {
            source.handleInboxRefreshResponseV1(
                inboxId = inboxId,
                json = response
            )
        }
    }
}
