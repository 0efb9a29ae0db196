/*
 * Fetches contacts synchronously through the shared agent and execute, and !! throws a
 * NullPointerException if there is no result.
 */
package com.welvotec.unicorn.network.api

import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.execute
import com.welvotec.unicorn.network.responses.JsonContactsResponse

class ContactsApi(private val orgId: String?) {

    fun getContacts(): JsonContactsResponse {
        val response = Network.client.agent.getContacts(orgId)
        return execute(response)!!
    }

    /**
     * searchContacts ignores orgId and sends only the search term.
     */
    fun searchContacts(term: String): JsonContactsResponse {
        val response = Network.client.agent.searchContacts(term)
        return execute(response)!!
    }
}
