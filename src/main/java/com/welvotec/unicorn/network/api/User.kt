/*
 * Wraps user endpoints of the shared Retrofit agent: each method builds a call on
 * Network.client.agent and returns what ApiCall.execute gives back. The Void? calls pass a null
 * result through, while get and updatePicture assert non-null with !!, so a null result there
 * throws NullPointerException. The me getter builds a new Me on each access.
 */
package com.welvotec.unicorn.network.api

import com.welvotec.unicorn.network.ApiCall
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.ProfilePhotoResponse
import com.welvotec.unicorn.network.responses.UserResponse

class User {

    val me get() = Me()

    fun resetPassword(info: Map<String, Any>): Void? {
        val call = Network.client.agent.resetPassword(info)
        return ApiCall.execute(call)
    }

    fun get(id: String): UserResponse {
        val call = Network.client.agent.getUser(id)
        return ApiCall.execute(call)!!
    }

    fun forgotPassword(info: Map<String, Any>): Void? {
        val call = Network.client.agent.forgotPassword(info)
        return ApiCall.execute(call)
    }

    inner class Me {

        fun updateInfo(info: Map<String, Any>): Void? {
            val call = Network.client.agent.updateMyInfo(info)
            return ApiCall.execute(call)
        }

        fun updatePicture(): ProfilePhotoResponse {
            val call = Network.client.agent.updatePicture()
            return ApiCall.execute(call)!!
        }
    }
}
