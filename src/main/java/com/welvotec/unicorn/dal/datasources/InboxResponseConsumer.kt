/*
 * Delivers a fetched inbox page back to its data source. The source's sync-v2 flag picks the
 * handler: the generic handler, tagged as a next-page load, or the v1 next-page handler.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.responses.JsonInboxItemsResponse
import io.reactivex.functions.Consumer

internal class InboxResponseConsumer(
        private val dataSource: InboxDataSource,
        private val requestKey: String
) : Consumer<JsonInboxItemsResponse> {

    override fun accept(jsonInboxItemsResponse: JsonInboxItemsResponse) {
        // The flag is read on each accept, not at construction, so the handler used is the one
        // that applies when the response arrives.
        if (dataSource.isInboxSyncV2Enabled) {
            dataSource.handleInboxResponse(requestKey, InboxDataSource.PageRequestType.NEXT, jsonInboxItemsResponse)
        } else {
            dataSource.handleInboxNextPageResponseV1(requestKey, jsonInboxItemsResponse)
        }
    }
}
