package com.welvotec.unicorn.network

import com.welvotec.unicorn.config.AppConfig
import com.welvotec.unicorn.network.api.AuthApi as Auth
import com.welvotec.unicorn.network.api.ContactsApi as Contacts
import com.welvotec.unicorn.network.api.AvailableInboxesApi as Inboxes
import com.welvotec.unicorn.network.api.InstallationApi as Installation
import com.welvotec.unicorn.network.api.OrganizationApi as Organization
import com.welvotec.unicorn.network.api.PostApi as Post
import com.welvotec.unicorn.network.api.Thread
import com.welvotec.unicorn.network.api.User
import com.welvotec.unicorn.network.api.UserAccountsRequest as UserAccount
import com.welvotec.unicorn.network.internal.UnicornRestClient
import com.welvotec.unicorn.network.requests.AuthRequest
import com.welvotec.unicorn.network.responses.JsonInboxItemsResponse
import com.welvotec.unicorn.utils.Logger
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Entry point for the REST client, the JSON mapper and the per-resource factories; the client and
 * mapper are each built once, on first use.
 */
object Network {
    private val clientLazy = lazy {
        UnicornRestClient()
    }

    /**
     * Null fields are left out when requests are turned into JSON trees, so they are omitted
     * rather than sent as null.
     */
    private val mapperLazy = lazy {
        ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL)
    }

    val client: UnicornRestClient
        get() = clientLazy.value

    private val mapper: ObjectMapper
        get() = mapperLazy.value

    /**
     * Both overloads turn their input into a JsonNode with the same mapper, so a typed request and
     * a plain map produce the same Auth body.
     */
    fun createAuth(params: AuthRequest): Auth {
        val json = mapper.valueToTree<JsonNode>(params)
        return Auth(json)
    }

    fun createAuth(params: Map<String, Any>): Auth {
        val json = mapper.valueToTree<JsonNode>(params)
        return Auth(json)
    }

    fun createContacts(orgId: String? = null): Contacts {
        return Contacts(orgId)
    }

    fun createInboxes(): Inboxes {
        return Inboxes()
    }

    fun createUser(): User {
        return User()
    }

    fun createInstallation(deviceId: String, params: Map<String, String?>): Installation {
        return Installation(deviceId, params)
    }

    /**
     * Named like the class, so callers inside this object get this function and not the
     * constructor.
     */
    fun Organization(orgId: String? = null): Organization {
        // Qualified so the call reaches the class constructor rather than this function.
        return com.welvotec.unicorn.network.api.OrganizationApi(orgId)
    }

    fun createUserAccount(id: String): UserAccount {
        return UserAccount(id)
    }

    fun createThread(id: String): Thread {
        return Thread(id)
    }

    fun createPost(id: String): Post {
        return Post(id)
    }

    object Inbox {
        /**
         * A null cursor asks for the first page; the cursor version comes from AppConfig on every
         * call.
         */
        fun fetchInbox(id: String, cursor: String? = null): JsonInboxItemsResponse {
            Logger.getInstance().log("fetch inbox id=$id cursor=$cursor")
            val call = client.agent.inboxItems(id, cursor, AppConfig.inboxSyncVersion())
            // The non-null assertion throws when a successful response has an empty body.
            return call.executeOrThrow()!!
        }

        fun subscribe(id: String) {
            val call = client.agent.inboxSubscribe(id)
            call.executeOrThrow()
        }

        fun unsubscribe(id: String) {
            val call = client.agent.inboxUnsubscribe(id)
            call.executeOrThrow()
        }

    }
}
