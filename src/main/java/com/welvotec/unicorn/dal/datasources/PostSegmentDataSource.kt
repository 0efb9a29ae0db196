/*
 * Fetches an upload segment for a post session from the agent API, turns it into a PostSegment and
 * saves it. fetchPostSegment runs the call synchronously, casts the result and hands it to build
 * before save.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.PostSegment
import com.welvotec.unicorn.network.ApiCall
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.network.responses.SegmentResponse

class PostSegmentDataSource : ModelDataSource<PostSegment>(PostSegment::class.java) {
    fun fetchPostSegment(postSessionId: String): PostSegment {
        val rawResponse = Network.client.agent.postSessionSegment(postSessionId)
        // This throws if the call returns null or a response of another type.
        val response = ApiCall.execute(rawResponse)!! as SegmentResponse
        val segment = build(response)
        save(segment)
        return segment
    }

    public override fun build(response: DataResponse): PostSegment {
        response as SegmentResponse
        val segment = PostSegment()
        // The response key becomes the segment id, and contentKeys elsewhere store that id.
        segment.id = response.key
        segment.uploadUrl = response.uploadUrl
        return segment
    }
}
