/*
 * Fetches the accounts for the id given at construction through the shared agent; a null result
 * from ApiCall.execute throws NullPointerException through !!.
 */
package com.welvotec.unicorn.network.api

import com.welvotec.unicorn.network.ApiCall
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.JsonUserAccountsResponse

class UserAccountsRequest(private val id: String) {

    fun getUserAccounts(): JsonUserAccountsResponse {
        val call = Network.client.agent.getUserAccounts(id)
        return ApiCall.execute(call)!!
    }
}
