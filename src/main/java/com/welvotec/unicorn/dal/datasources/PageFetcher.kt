/*
 * Maps an optional previous-page cursor to a request type, paired with the inbox fetch for the
 * given inbox id.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.JsonInboxItemsResponse
import com.google.common.base.Optional
import io.reactivex.functions.Function
import kotlin.Pair

internal class PageFetcher(
    private val inboxId: String
) : Function<Optional<String>, Pair<InboxDataSource.PageRequestType, JsonInboxItemsResponse>> {

    override fun apply(previousPageCursor: Optional<String>): Pair<InboxDataSource.PageRequestType, JsonInboxItemsResponse> {

        // Determine the page request type
        val requestType =
            if (previousPageCursor.isPresent) InboxDataSource.PageRequestType.PREVIOUS
            else InboxDataSource.PageRequestType.FRESH

        // Fetch the data from the network
        val networkRequest =
            if (previousPageCursor.isPresent) {
                // With a cursor present, the type is PREVIOUS and the fetch passes that cursor
                // along.
                Network.Inbox.fetchInbox(
                    id = inboxId,
                    cursor = previousPageCursor.get()
                )
            } else {
                // With an absent cursor, the type is FRESH and the fetch sends the id only.
                // CursorExtractor gives absent when sync v2 is off or paging has no cursor.
                Network.Inbox.fetchInbox(inboxId)
            }

        // The type travels with the response, so PageResultHandler knows how to apply it.
        return Pair(requestType, networkRequest)
    }
}
