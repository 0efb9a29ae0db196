/*
 * A Callable that fetches a post's stats over the network and returns an empty response when the
 * request throws.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.JsonPostStatsResponse
import com.welvotec.unicorn.utils.Logger
import java.util.concurrent.Callable

internal class FetchPostStatsTask(val postId: String) : Callable<JsonPostStatsResponse> {
    override fun call() : JsonPostStatsResponse {
        // This fallback has a null first field and an empty list, so on failure callers get a
        // value instead of an exception.
        var postForCommentResponse = JsonPostStatsResponse(null, listOf())
        try {
            postForCommentResponse = Network.createPost(postId).stats.getPostStats()
        } catch (exception: Exception) {
            // The failure is only logged here.
            Logger.getInstance().error("Failed to get PostStats $exception")
        }
        return postForCommentResponse
    }
}
