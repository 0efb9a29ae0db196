/*
 * Builds a Participant from a response that must be a ParticipantResponse, since the cast throws
 * otherwise; its id joins thread id and participant id with a colon, so thread t1 and id 7 give
 * t1:7.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Participant
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.network.responses.ParticipantResponse

class ParticipantDataSource : ModelDataSource<Participant>(Participant::class.java) {
	override fun build(response: DataResponse): Participant {
		response as ParticipantResponse
		return Participant().apply {
			id = "${response.threadId}:${response.id}"
			user = User.fromDataResponse(response.user)
			hasContributed = response.hasContributed
		}
	}
}
