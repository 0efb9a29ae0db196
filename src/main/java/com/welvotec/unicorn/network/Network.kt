/*
 * Serves as the single entry point for network access. It lazily builds one shared REST client and
 * one Jackson mapper, and its factory functions wrap caller parameters in API request objects. The
 * authentication factories first turn their parameters into a JSON tree through the mapper; the
 * other factories pass their arguments straight through. The nested Inbox object makes calls
 * through the client's agent and relies on executeOrThrow, so any non-success status surfaces as
 * HttpErrorException.
 */
package com.welvotec.unicorn.network

import com.welvotec.unicorn.config.AppConfig
import com.welvotec.unicorn.network.api.AuthApi
import com.welvotec.unicorn.network.api.ContactsApi
import com.welvotec.unicorn.network.api.AvailableInboxesApi
import com.welvotec.unicorn.network.api.InstallationApi
import com.welvotec.unicorn.network.api.OrganizationApi
import com.welvotec.unicorn.network.api.PostApi
import com.welvotec.unicorn.network.api.Thread
import com.welvotec.unicorn.network.api.User
import com.welvotec.unicorn.network.api.UserAccountsRequest
import com.welvotec.unicorn.network.internal.UnicornRestClient
import com.welvotec.unicorn.network.requests.AuthRequest
import com.welvotec.unicorn.network.responses.JsonInboxItemsResponse
import com.welvotec.unicorn.utils.Logger
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

object Network {
    /**
     * Kotlin's default lazy is synchronized, so the client is built only once, on the first read
     * of client, even under concurrent access.
     */
    private val clientLazy = lazy {
        UnicornRestClient()
    }

    private val mapperLazy = lazy {
        // Null properties are left out of the trees this mapper builds, so an AuthRequest with a
        // null field yields no key for that field.
        ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL)
    }

    val client: UnicornRestClient
        get() = clientLazy.value

    private val mapper: ObjectMapper
        get() = mapperLazy.value

    fun createAuth(params: AuthRequest): AuthApi {
        val json = mapper.valueToTree<JsonNode>(params)
        return AuthApi(json)
    }

    fun createAuth(params: Map<String, Any>): AuthApi {
        val json = mapper.valueToTree<JsonNode>(params)
        return AuthApi(json)
    }

    fun createContacts(orgId: String? = null): ContactsApi {
        return ContactsApi(orgId)
    }

    fun createInboxes(): AvailableInboxesApi {
        return AvailableInboxesApi()
    }

    fun createUser(): User {
        return User()
    }

    fun createInstallation(deviceId: String, params: Map<String, String?>): InstallationApi {
        return InstallationApi(deviceId, params)
    }

    fun Organization(orgId: String? = null): OrganizationApi {
        // Qualified so the call reaches the class constructor rather than this function.
        return com.welvotec.unicorn.network.api.OrganizationApi(orgId)
    }

    fun createUserAccount(id: String): UserAccountsRequest {
        return UserAccountsRequest(id)
    }

    fun createThread(id: String): Thread {
        return Thread(id)
    }

    fun createPost(id: String): PostApi {
        return PostApi(id)
    }

    object Inbox {
        fun fetchInbox(id: String, cursor: String? = null): JsonInboxItemsResponse {
            Logger.getInstance().debug("fetch inbox id=$id cursor=$cursor")
            val call = client.agent.inboxItems(id, cursor, AppConfig.inboxSyncVersion())
            // The non-null assertion turns an empty success body into a NullPointerException,
            // which lets the return type stay non-null.
            return call.executeOrThrow()!!
        }

        fun subscribe(id: String) {
            val call = client.agent.inboxSubscribe(id)
            // The body is discarded because the call is made only for its effect; a failed status
            // still throws.
            call.executeOrThrow()
        }

        fun unsubscribe(id: String) {
            val call = client.agent.inboxUnsubscribe(id)
            call.executeOrThrow()
        }

    }
}
