/*
 * Requests one upload session by id each time it is called and returns whatever ApiCall.execute
 * produces for the agent's request.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.network.ApiCall
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.UploadSessionResponse

import java.util.concurrent.Callable

class UploadSessionCall(private val uploadSessionId: String)
    : Callable<UploadSessionResponse> {
    override fun call(): UploadSessionResponse =
            ApiCall.execute(Network.client.agent.getUploadSession(uploadSessionId))
}
