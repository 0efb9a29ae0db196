/*
 * Issues organization requests through the shared agent, building each body as a single-entry map
 * or as a CreateGroupRequest. GroupApi is an inner class, so it can only be created from an
 * OrganizationApi, and it sends that instance's orgId (which may be null) along with the group
 * name.
 */
package com.welvotec.unicorn.network.api

import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.execute
import com.welvotec.unicorn.network.requests.CreateGroupRequest
import com.welvotec.unicorn.network.responses.NewOrganizationResponse

class OrganizationApi(val orgId: String?) {

    fun joinOrganization(code: String) {
        val params = mapOf("code" to code)
        execute(Network.client.agent.joinOrganization(params))
    }

    fun createOrganization(name: String): NewOrganizationResponse {
        val params = mapOf("name" to name)
        return execute(Network.client.agent.createOrganization(params))!!
    }

    inner class GroupApi(private val name: String) {

        fun createGroup() {
            val request = CreateGroupRequest(name)
            execute(Network.client.agent.createGroup(orgId, request))
        }    }

}
