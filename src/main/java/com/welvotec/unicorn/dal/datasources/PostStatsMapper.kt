/*
 * Turns a post-stats response into a list of PostStatItem, setting postId on each entry first so
 * the built ids include it.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.PostStatItem
import com.welvotec.unicorn.network.responses.JsonPostStatsResponse
import io.reactivex.functions.Function

internal class PostStatsMapper(val postId: String) : Function<JsonPostStatsResponse, List<PostStatItem>> {
    override fun apply(postForCommentResponse: JsonPostStatsResponse): List<PostStatItem> {
        // This throws if data is null.
        return postForCommentResponse.data!!.map {  it.postId = postId; PostStatItem.fromDataResponse(it) }
    }
}
