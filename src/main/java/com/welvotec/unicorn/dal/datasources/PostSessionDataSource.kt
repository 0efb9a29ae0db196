/*
 * Creates post sessions on the server and stores them, and attaches upload segments to stored
 * sessions. createPostSession runs the call synchronously and saves the built model. attachSegment
 * first fetches and saves a segment through the segment data source, then records it on the stored
 * session.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.PostSegment
import com.welvotec.unicorn.dal.models.PostSession
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.network.ApiCall
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.network.responses.PostSessionResponse

class PostSessionDataSource : ModelDataSource<PostSession>(PostSession::class.java) {
    fun createPostSession(): PostSession {
        val rawResponse = Network.client.agent.postSession()
        // This throws if the call yields null or a response of another type.
        val response = ApiCall.execute(rawResponse)!! as PostSessionResponse
        val postSession = build(response)
        save(postSession)
        return postSession
    }

    public override fun build(response: DataResponse): PostSession {
        response as PostSessionResponse
        val postSession = PostSession()
        postSession.id = response.id
        return postSession
    }

    fun attachSegment(model: PostSession): PostSegment {
        val segment = (PostSegment.dataSource as PostSegmentDataSource).fetchPostSegment(model.id)

        // The session is looked up again by id, and the update is made there, not through the
        // passed model.
        val postSession = PostSession.findById(model.id)
        // The segment is recorded twice: as an object in segments and by its id in contentKeys.
        postSession.updateModel { session -> session.segments.add(segment); session.contentKeys.add(segment.id); };
        return segment
    }
}
