/*
 * Creates, builds and refreshes stored thread details and their participants. refresh sets
 * loadingMore before fetching in the background. On success it replaces the participant list, and
 * on either outcome it clears the flag, so a second refresh cannot start in the meantime.
 * addParticipants writes new participants locally first, then sends their recipient ids, and
 * removes them again if that call fails.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Participant
import com.welvotec.unicorn.dal.models.ThreadDetails
import com.welvotec.unicorn.dal.models.executeInRealm
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.executeCall
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.network.responses.ThreadDetailsResponse
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.realmAsync

class ThreadDetailsDataSource : ModelDataSource<ThreadDetails>(ThreadDetails::class.java) {

  override fun makeWithId(id: String) {
    save(
        ThreadDetails().apply {
          this.id = id
        }
    )
  }

  override fun build(response: DataResponse): ThreadDetails {
    // A response of any other type throws ClassCastException here.
    val threadResponse = response as ThreadDetailsResponse
    return ThreadDetails().apply {
      threadResponse.participants.forEach {
        participants.add(Participant.fromDataResponse(it))
      }
    }
  }

  override fun refresh(model: ThreadDetails) {
    if (!model.loadingMore) {
      model.updateModel { details ->
        details.loadingMore = true
      }

      // The id is read now so the background block and the error handler look the details up again
      // by id rather than reusing this model instance.
      val threadId = model.id
      realmAsync {
        await {
          val threadResponse = executeCall(Network.client.agent.getThreadDetails(threadId))!!
          ThreadDetails.findById(threadId).updateModel { details ->
            details.loadingMore = false
            // Clearing first makes the server's list replace the stored participants instead of
            // merging with them.
            details.participants.clear()
            threadResponse.participants.forEach {
              // The thread id is set on each response entry before conversion.
              it.threadId = threadId
              details.participants.add(Participant.fromDataResponse(it))
            }
          }
        }
      }.onError {
        Logger.getInstance().error("Unable to refresh thread details: ${it.localizedMessage}")
        ThreadDetails.findById(threadId).updateModel { details ->
          details.loadingMore = false
        }
      }
    }
  }

  fun addParticipants(model: ThreadDetails, participants: List<Participant>) {
    val threadId = model.id

    // Drops incoming participants whose user is already on the thread: with users a and b present
    // and b and c incoming, only c is added.
    val participantIds = model.participants.map { it.user!!.id }
    val unique = participants.filter { !participantIds.contains(it.user!!.id) }
    if (unique.isEmpty()) return

    model.executeInRealm { realm, details ->
      realm.insertOrUpdate(unique)
      details.participants.addAll(unique)
    }

    realmAsync {
      await {
        // Only the recipient ids of the newly added participants are sent, under the key "to".
        val recipients = unique.map { it.recipientId }
        val to = mapOf("to" to recipients.toTypedArray())
        executeCall(Network.client.agent.addRecipients(threadId, to))
      }
    }.onError {
      Logger.getInstance().error("Unable to add participants: ${it.localizedMessage}")

      ThreadDetails.findById(threadId).updateModel { details ->
        details.participants.removeAll(unique)
      }
    }
  }
}
