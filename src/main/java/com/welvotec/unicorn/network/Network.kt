package com.welvotec.unicorn.network

import com.welvotec.unicorn.config.AppConfig
import com.welvotec.unicorn.network.extensions.Auth
import com.welvotec.unicorn.network.extensions.Contacts
import com.welvotec.unicorn.network.extensions.Inboxes
import com.welvotec.unicorn.network.extensions.Installation
import com.welvotec.unicorn.network.extensions.Organization
import com.welvotec.unicorn.network.extensions.Post
import com.welvotec.unicorn.network.extensions.Thread
import com.welvotec.unicorn.network.extensions.User
import com.welvotec.unicorn.network.extensions.UserAccount
import com.welvotec.unicorn.network.internal.UnicornRestClient
import com.welvotec.unicorn.network.requests.AuthRequest
import com.welvotec.unicorn.network.responses.JsonInboxItemsResponse
import com.welvotec.unicorn.network.responses.ThreadResponse
import com.welvotec.unicorn.utils.Logger
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import io.reactivex.Single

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
        return com.welvotec.unicorn.network.extensions.Organization(orgId)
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
            Logger.getInstance().debug("fetch inbox id=$id cursor=$cursor")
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

    // The other names callers use for the members above.

    @get:JvmName("instanceOf")
    val instance: Network get() = this
    fun getInstance(): Network = this
    val holder: Network get() = this
    val api: Network get() = this
    val authService get() = client.agent
    val restClient get() = client.agent
    val apiClient get() = NetworkApiHolder
    val networkApi get() = createUser()

    fun api(): User = createUser()
    fun getAvailableInboxes() = createInboxes().availableInboxes()
    fun getContactClient() = createContacts()
    fun createThreadRequest(id: String) = createThread(id)
    fun threadCall(id: String) = createThread(id)
    fun fetchThread(id: String): Single<ThreadResponse> = Single.fromCallable { createThread(id).get() }
    fun clientFor(id: String) = createPost(id)
    fun upload(id: String) = createPost(id)
    fun createPartial(id: String) = PostActions(createPost(id))
    fun organizations(orgId: String? = null) = Organizations(orgId)

    object InboxService {
        fun fetchInbox(inboxId: String, previousPageCursor: String? = null) = Inbox.fetchInbox(inboxId, previousPageCursor)
        fun subscribe(id: String) = Inbox.subscribe(id)
        fun unsubscribe(id: String) = Inbox.unsubscribe(id)
    }

    object NetworkApiHolder {
        fun instance() = this
        fun api() = client.agent
        fun createAuth(params: Map<String, Any>) = Network.createAuth(params)
        fun createInstallation(deviceId: String, params: Map<String, String?>) = Network.createInstallation(deviceId, params)
        fun getUserAccounts(id: String) = createUserAccount(id)
    }

    /** A post's actions in the getter form PostDataSource calls them by. */
    class PostActions(private val post: Post) {
        fun getView() = post.view
        fun getLike() = post.like
        fun getWillFollowUp() = post.willFollowUp
        fun getOnIt() = post.onIt
        fun cancelUpload() = post.cancelUpload()
    }

    /** OrganizationApi under the names OrganizationDataSource uses. */
    class Organizations(private val orgId: String?) {
        fun create(name: String) = Organization(orgId).createOrganization(name)
        fun joinOrganization(code: String) = Organization(orgId).joinOrganization(code)
        fun CreateGroupRequest(name: String) = Organization(orgId).GroupApi(name)
    }
}
