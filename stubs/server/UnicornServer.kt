/*
 * Stand-in of the app's backend server (the REST API of network.internal.IUnicornRestClient and the
 * media URLs it hands out), for tests and the local start. It keeps everything in memory: what one
 * call stores, the next returns. Start it with UnicornServer.start(); point the app at baseUrl
 * (system property "unicorn.api"). The members under "Test API" let tests set it up and read it.
 */
package com.welvotec.unicorn.server

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.NullNode
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.welvotec.unicorn.enums.PostStatus
import com.welvotec.unicorn.network.responses.AccountReponse
import com.welvotec.unicorn.network.responses.AppValidResponse
import com.welvotec.unicorn.network.responses.AuthResponse
import com.welvotec.unicorn.network.responses.CommentResponse
import com.welvotec.unicorn.network.responses.ContactResponse
import com.welvotec.unicorn.network.responses.GroupResponse
import com.welvotec.unicorn.network.responses.InboxItemResponse
import com.welvotec.unicorn.network.responses.InboxResponse
import com.welvotec.unicorn.network.responses.JsonAvailableInboxesResponse
import com.welvotec.unicorn.network.responses.JsonCommentsResponse
import com.welvotec.unicorn.network.responses.JsonContactsResponse
import com.welvotec.unicorn.network.responses.JsonInboxItemsResponse
import com.welvotec.unicorn.network.responses.JsonPostStatsResponse
import com.welvotec.unicorn.network.responses.JsonShareableLinkResponse
import com.welvotec.unicorn.network.responses.JsonUserAccountsResponse
import com.welvotec.unicorn.network.responses.NewOrganizationResponse
import com.welvotec.unicorn.network.responses.NewThreadResponse
import com.welvotec.unicorn.network.responses.NotificationCountResponse
import com.welvotec.unicorn.network.responses.OrganizationResponse
import com.welvotec.unicorn.network.responses.PagingResponse
import com.welvotec.unicorn.network.responses.ParticipantResponse
import com.welvotec.unicorn.network.responses.PostCommentResponse
import com.welvotec.unicorn.network.responses.PostResponse
import com.welvotec.unicorn.network.responses.PostSessionResponse
import com.welvotec.unicorn.network.responses.PostStatItemResponse
import com.welvotec.unicorn.network.responses.ProfilePhotoResponse
import com.welvotec.unicorn.network.responses.SegmentResponse
import com.welvotec.unicorn.network.responses.SessionResponse
import com.welvotec.unicorn.network.responses.ShareableLinkResponse
import com.welvotec.unicorn.network.responses.ThreadDetailsResponse
import com.welvotec.unicorn.network.responses.ThreadResponse
import com.welvotec.unicorn.network.responses.TokenResponse
import com.welvotec.unicorn.network.responses.UploadInfoResponse
import com.welvotec.unicorn.network.responses.UploadSessionResponse
import com.welvotec.unicorn.network.responses.UploadStatusResponse
import com.welvotec.unicorn.network.responses.UserResponse
import com.welvotec.unicorn.network.responses.ValidateEmailResponse
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.Date
import java.util.UUID
import java.util.concurrent.Executors

class UnicornServer private constructor(private val http: HttpServer) {

    /** Base URL of the API, ending in the API version like the production one. */
    val baseUrl: String get() = "$host/v1.3/"
    private val host: String get() = "http://127.0.0.1:${http.address.port}"

    private class ApiException(val code: Int, message: String) : RuntimeException(message)

    private class Req(val method: String, val path: List<String>, val query: Map<String, String>,
                      val headers: Map<String, String>, val body: JsonNode) {
        lateinit var userId: String
    }

    private class Route(val method: String, val pattern: List<String>, val auth: Boolean,
                        val handle: (Req, List<String>) -> Any?)

    private class UserRec(val id: String, var type: String) {
        var email: String? = null
        var password: String? = null
        var firstName = ""
        var lastName = ""
        var fullName = ""
        var username = ""
        var verified = false
        var pictureKey: String? = null
        val accounts = mutableListOf<AccountRec>()
        val subscriptions = linkedSetOf<String>()
    }

    private class AccountRec(val id: String, val userId: String, val type: String, val orgId: String?, val isPrimary: Boolean)

    private class OrgRec(val id: String, val name: String, val code: String, val logoKey: String, val menuIconKey: String,
                         val iconKey: String) {
        val members = linkedSetOf<String>()
        val groups = mutableListOf<GroupRec>()
    }

    private class GroupRec(val id: String, val org: OrgRec, val name: String)

    private class ThreadRec(val id: String, val shortcode: String, val authorId: String, val from: String?, var title: String,
                            val durationLimit: Int, val isBlind: Boolean, var isPublic: Boolean) {
        val createdAt = Date()
        var updatedAt = createdAt
        val recipients = mutableListOf<String>()
        val posts = mutableListOf<PostRec>()
    }

    private class PostRec(val id: String, val thread: ThreadRec, val authorId: String, val duration: Int,
                          val videoKey: String, val imageKey: String, val contentKeys: List<String>) {
        val createdAt = Date()
        val viewers = linkedMapOf<String, Date>()
        val reactions = linkedMapOf<String, Pair<String, Date>>()
        val comments = mutableListOf<CommentRec>()
    }

    private class CommentRec(val id: String, val postId: String, val authorId: String, val message: String) {
        val createdAt = Date()
    }

    private class Media(var bytes: ByteArray? = null, var contentType: String? = null)

    private val mapper = ObjectMapper()
    private val lock = Any()
    private val routes = mutableListOf<Route>()
    private var counter = 0

    private val users = linkedMapOf<String, UserRec>()
    private val accessTokens = hashMapOf<String, String>()
    private val refreshTokens = hashMapOf<String, String>()
    private val verificationCodes = linkedMapOf<String, String>()
    private val resets = mutableListOf<String>()
    private val installations = linkedMapOf<String, Map<String, String?>>()
    private val orgs = linkedMapOf<String, OrgRec>()
    private val threads = linkedMapOf<String, ThreadRec>()
    private val allPosts = linkedMapOf<String, PostRec>()
    private val postSessions = linkedMapOf<String, MutableList<String>>()
    private val uploadSessions = linkedMapOf<String, UploadSessionResponse>()
    private val media = hashMapOf<String, Media>()

    // Test API: settings

    /** The app reports an update when its x-app-version is below latestAppVersion... */
    @Volatile var latestAppVersion = 0
    /** ...and a required one (it is locked out) when below minimumAppVersion. */
    @Volatile var minimumAppVersion = 0
    /** When set, an e-mail sign-up gets an empty answer and the account may log in only after verification. */
    @Volatile var requireEmailVerification = false
    /** When set, every sign-in answer asks the app to show its invite gate. */
    @Volatile var showInviteGate = false

    fun stop() = http.stop(0)

    // Test API: set up

    fun reset() = synchronized(lock) {
        listOf(users, accessTokens, refreshTokens, verificationCodes, installations, orgs, threads, allPosts, postSessions,
                uploadSessions, media).forEach { it.clear() }
        resets.clear()
        latestAppVersion = 0
        minimumAppVersion = 0
        requireEmailVerification = false
        showInviteGate = false
    }

    /** A registered, verified user; returns its id. */
    fun createUser(email: String, password: String, firstName: String = "", lastName: String = ""): String =
            synchronized(lock) {
                val user = newUser("REGISTERED")
                register(user, email, password, firstName, lastName)
                user.verified = true
                user.id
            }

    /** An access token for the user, as a login would give. */
    fun tokenFor(userId: String): String = synchronized(lock) { session(user(userId)).accessToken }

    /** A team with its first group, owned by the user; returns its id. */
    fun createOrganization(ownerId: String, name: String): String = synchronized(lock) {
        newOrganization(user(ownerId), name).id
    }

    fun organizationCode(orgId: String): String? = synchronized(lock) { orgs[orgId]?.code }

    /** The user joins the team, as with its code. */
    fun addMember(orgId: String, userId: String) = synchronized(lock) { join(user(userId), orgs[orgId]!!) }

    fun groupIds(orgId: String): List<String> = synchronized(lock) { orgs[orgId]?.groups?.map { it.id } ?: listOf() }

    /** A thread from the user to the recipients (user, account or group ids) with one uploaded post. */
    fun createThread(authorId: String, title: String, to: List<String>, video: ByteArray = ByteArray(0), blind: Boolean = false,
                     durationLimit: Int = 90): String =
            synchronized(lock) {
                val thread = newThread(user(authorId), null, title, durationLimit, blind, false, to)
                addPost(authorId, thread.id, video)
                thread.id
            }

    /** An uploaded post by the user in the thread; returns its id. */
    fun addPost(authorId: String, threadId: String, video: ByteArray = ByteArray(0)): String = synchronized(lock) {
        val post = newPost(threads[threadId] ?: throw IllegalArgumentException(threadId), user(authorId), 10, listOf())
        media[post.videoKey] = Media(video, "video/mp4")
        post.id
    }

    /** The user's reaction to the post (a like unless [type] says otherwise). */
    fun react(postId: String, userId: String, type: String = "LIKE") = synchronized(lock) {
        allPosts[postId]!!.reactions[user(userId).id] = type to Date()
    }

    /** A comment by the user on the post; returns its id. */
    fun addComment(postId: String, authorId: String, message: String): String = synchronized(lock) {
        CommentRec(nextId("c"), postId, user(authorId).id, message).also { allPosts[postId]!!.comments.add(it) }.id
    }

    /** An upload session (what a web page asks the app to fill), open a day or already [expired]; returns its id. */
    fun createUploadSession(expired: Boolean = false): String = synchronized(lock) {
        val id = nextId("session")
        uploadSessions[id] = UploadSessionResponse().apply {
            this.id = id
            uploadPath = mediaUrl(newKey())
            expiredAt = Date(System.currentTimeMillis() + if (expired) -1000L else 86400000L)
        }
        id
    }

    // Test API: read

    fun userId(email: String): String? = synchronized(lock) { byEmail(email)?.id }

    fun findUser(userId: String): UserResponse? = synchronized(lock) { users[userId]?.let { userResponse(it) } }

    fun verificationCode(email: String): String? = synchronized(lock) {
        val id = byEmail(email)?.id
        verificationCodes.entries.firstOrNull { it.value == id }?.key
    }

    fun passwordResets(): List<String> = synchronized(lock) { resets.toList() }

    fun passwordMatches(email: String, password: String): Boolean = synchronized(lock) { byEmail(email)?.password == password }

    fun installation(deviceId: String): Map<String, String?>? = synchronized(lock) { installations[deviceId] }

    fun subscriptions(userId: String): Set<String> = synchronized(lock) { users[userId]?.subscriptions?.toSet() ?: setOf() }

    fun organizationIds(userId: String): List<String> =
            synchronized(lock) { orgs.values.filter { userId in it.members }.map { it.id } }

    /** The team with its name, code and logo URL. */
    fun organization(orgId: String): OrganizationResponse? = synchronized(lock) { orgs[orgId]?.let { organizationResponse(it, null) } }

    /** The user's threads, latest activity first. */
    fun threadIds(userId: String): List<String> = synchronized(lock) { inboxThreads(user(userId), "me").map { it.id } }

    /** The thread as its author sees it. */
    fun thread(threadId: String): ThreadResponse? =
            synchronized(lock) { threads[threadId]?.let { threadResponse(it, it.authorId) } }

    fun post(postId: String, asUserId: String): PostResponse? =
            synchronized(lock) { allPosts[postId]?.let { postResponse(it, asUserId) } }

    fun comments(postId: String): List<CommentResponse> =
            synchronized(lock) { allPosts[postId]?.comments?.map { commentResponse(it) } ?: listOf() }

    fun uploadSession(id: String): UploadSessionResponse? = synchronized(lock) { uploadSessions[id] }

    /** Bytes PUT to an upload URL (or media key), or null if none arrived. */
    fun media(urlOrKey: String): ByteArray? = synchronized(lock) { media[urlOrKey.substringAfterLast('/')]?.bytes }

    // Routes

    init {
        // Auth
        route("POST", "auth", false) { r, _ -> login(r.body) }
        route("POST", "auth/email", false) { r, _ -> login(r.body) }
        route("POST", "auth/register", false) { r, _ -> signUp(r.body) }
        route("POST", "auth/convert", true) { r, _ -> convert(user(r.userId), credentials(r.body)) }
        route("POST", "auth/verify/{}", false) { _, p ->
            users[verificationCodes.remove(p[0]) ?: throw ApiException(404, "Unknown code")]!!.verified = true
            null
        }
        route("POST", "auth/token", false) { r, _ ->
            val user = users[refreshTokens.remove(r.body.path("token").asText())] ?: throw ApiException(401, "Invalid token")
            val session = session(user)
            TokenResponse().apply {
                accessToken = session.accessToken
                refreshToken = session.refreshToken
                expiresAt = session.expiresAt
            }
        }
        route("POST", "auth/validate-email", false) { r, _ ->
            val email = r.body.path("email").asText()
            ValidateEmailResponse().apply { isValid = email.contains("@") && byEmail(email) == null }
        }
        route("GET", "app/valid", false) { r, _ ->
            val version = r.headers["x-app-version"]?.toIntOrNull() ?: 0
            AppValidResponse().apply {
                update = version < latestAppVersion
                required = version < minimumAppVersion
            }
        }

        // Users
        route("GET", "users/{}", true) { r, p -> userResponse(userOrMe(r, p[0])) }
        route("PUT", "users/me", true) { r, _ ->
            val user = user(r.userId)
            r.body.path("firstName").textValue()?.let { user.firstName = it }
            r.body.path("lastName").textValue()?.let { user.lastName = it }
            user.fullName = r.body.path("fullName").textValue() ?: "${user.firstName} ${user.lastName}".trim()
            null
        }
        route("POST", "users/me/picture", true) { r, _ ->
            val key = newKey()
            user(r.userId).pictureKey = key
            ProfilePhotoResponse().apply { uploadPictureUrl = mediaUrl(key) }
        }
        route("POST", "users/reset-password", false) { r, _ ->
            // A signed-in user sets a new password; without a session an e-mail asks for a reset link
            val userId = accessTokens[r.headers["authorization"]?.removePrefix("Bearer ")]
            if (userId != null && r.body.has("password")) { user(userId).password = r.body.path("password").asText(); null }
            else passwordReset(r.body)
        }
        route("POST", "users/forgot-password", false) { r, _ -> passwordReset(r.body) }
        route("GET", "users/{}/accounts", true) { r, p ->
            JsonUserAccountsResponse().apply { data = userOrMe(r, p[0]).accounts.map { accountResponse(it) } }
        }
        route("PUT", "installations/{}", false) { r, p ->
            installations[p[0]] = r.body.fields().asSequence().associate { it.key to it.value.textValue() }
            null
        }

        // Organizations, inboxes, contacts
        route("POST", "organizations", true) { r, _ ->
            val name = r.body.path("name").asText()
            if (name.isBlank()) throw ApiException(400, "A name is needed")
            val org = newOrganization(user(r.userId), name)
            NewOrganizationResponse().apply {
                id = org.id
                logoUrl = mediaUrl(org.logoKey)
                menuIconUrl = mediaUrl(org.menuIconKey)
                iconUrl = mediaUrl(org.iconKey)
            }
        }
        route("POST", "organizations/join", true) { r, _ ->
            val code = r.body.path("code").asText()
            join(user(r.userId), orgs.values.firstOrNull { it.code.equals(code.trim(), true) }
                    ?: throw ApiException(404, "Unknown code"))
            null
        }
        route("POST", "organizations/{}/groups", true) { r, p ->
            val org = memberOrg(r, p[0])
            val name = r.body.path("name").asText()
            if (name.isBlank()) throw ApiException(400, "A name is needed")
            val group = GroupRec(nextId("g"), org, name).also { org.groups.add(it) }
            org.members.forEach { users[it]?.subscriptions?.add(group.id) }
            null
        }
        route("GET", "inboxes/available", true) { r, _ ->
            val user = user(r.userId)
            JsonAvailableInboxesResponse().apply {
                data = JsonAvailableInboxesResponse.Data().apply {
                    me = inboxResponse(user, "me")
                    organizations = orgs.values.filter { user.id in it.members }.map { organizationResponse(it, user) }
                }
            }
        }
        route("GET", "inboxes/{}/items", true) { r, p -> inboxPage(user(r.userId), inboxId(r, p[0]), r.query["cursor"]) }
        route("POST", "inboxes/{}/subscription", true) { r, p -> user(r.userId).subscriptions.add(inboxId(r, p[0])); null }
        route("DELETE", "inboxes/{}/subscription", true) { r, p -> user(r.userId).subscriptions.remove(inboxId(r, p[0])); null }
        route("GET", "contacts", true) { r, _ ->
            val user = user(r.userId)
            val inOrgs = r.query["organizationId"]?.let { listOf(memberOrg(r, it)) }
                    ?: orgs.values.filter { user.id in it.members }
            val members = inOrgs.flatMap { it.members }.distinct().filter { it != user.id }.map { users[it]!! }
            JsonContactsResponse().apply { data = contacts(members, inOrgs.flatMap { it.groups }) }
        }
        route("GET", "contacts/search", true) { r, _ ->
            val q = (r.query["q"] ?: "").trim().toLowerCase()
            val found = users.values.filter {
                it.id != r.userId && it.type == "REGISTERED" &&
                        listOf(it.fullName, it.username, it.email ?: "").any { s -> s.toLowerCase().contains(q) }
            }
            val groups = orgs.values.filter { r.userId in it.members }.flatMap { it.groups }
                    .filter { it.name.toLowerCase().contains(q) }
            JsonContactsResponse().apply { data = contacts(found, groups) }
        }
        route("GET", "notifications/count", true) { r, _ ->
            NotificationCountResponse().apply { count = inboxResponse(user(r.userId), "me").unreadCount }
        }

        // Threads
        route("POST", "threads", true) { r, _ ->
            val b = r.body
            contentKeys(r)
            val thread = newThread(user(r.userId), b.path("from").textValue(), b.path("title").asText(""),
                    b.path("durationLimit").asInt(90), b.path("blind").asBoolean(b.path("isBlind").asBoolean()),
                    b.path("public").asBoolean(b.path("isPublic").asBoolean()), b.path("to").map { it.asText() })
            newPostResponse(thread, r)
        }
        route("GET", "threads/{}", true) { r, p -> threadResponse(visibleThread(r, p[0]), r.userId) }
        route("GET", "threads/{}/details", true) { r, p ->
            val thread = visibleThread(r, p[0])
            ThreadDetailsResponse().apply {
                participants = participants(thread).map { user ->
                    ParticipantResponse().apply {
                        id = user.id
                        threadId = thread.id
                        this.user = userResponse(user)
                        hasContributed = thread.posts.any { it.authorId == user.id }
                    }
                }
            }
        }
        route("PUT", "threads/{}/title", true) { r, p ->
            val title = r.body.path("title").asText()
            if (title.isBlank()) throw ApiException(400, "A title is needed")
            participantThread(r, p[0]).title = title
            null
        }
        route("POST", "threads/{}/recipients", true) { r, p ->
            val thread = participantThread(r, p[0])
            r.body.path("to").map { it.asText() }.filter { it !in thread.recipients }.forEach { thread.recipients.add(it) }
            null
        }
        route("GET", "threads/{}/link", true) { r, p ->
            val thread = participantThread(r, p[0])
            thread.isPublic = true
            JsonShareableLinkResponse().apply { data = ShareableLinkResponse(publicUrl(thread)) }
        }
        route("POST", "threads/{}/posts", true) { r, p -> newPostResponse(participantThread(r, p[0]), r) }

        // Posts
        route("DELETE", "posts/{}/upload", true) { r, p ->
            val post = visiblePost(r, p[0])
            if (post.authorId != r.userId) throw ApiException(403, "Not your post")
            post.thread.posts.remove(post)
            allPosts.remove(post.id)
            null
        }
        route("GET", "posts/{}/upload-urls", true) { r, p -> uploadInfo(visiblePost(r, p[0])) }
        route("GET", "posts/{}/upload-status", true) { r, p ->
            UploadStatusResponse().apply { status = isUploaded(visiblePost(r, p[0])) }
        }
        route("POST", "posts/{}/reactions", true) { r, p ->
            val type = r.body.path("type").asText()
            if (type !in listOf("LIKE", "WILL_FOLLOW_UP", "ON_IT")) throw ApiException(400, "Unknown reaction")
            visiblePost(r, p[0]).reactions[r.userId] = type to Date()
            null
        }
        route("DELETE", "posts/{}/reactions", true) { r, p -> visiblePost(r, p[0]).reactions.remove(r.userId); null }
        route("POST", "posts/{}/views", true) { r, p ->
            val post = visiblePost(r, p[0])
            if (post.authorId != r.userId && r.userId !in post.viewers) post.viewers[r.userId] = Date()
            null
        }
        route("GET", "posts/{}/stats", true) { r, p ->
            val post = visiblePost(r, p[0])
            val items = (post.viewers.keys + post.reactions.keys).map { userId ->
                PostStatItemResponse().apply {
                    postId = post.id
                    user = userResponse(users[userId]!!)
                    reaction = post.reactions[userId]?.first
                    createdAt = post.reactions[userId]?.second ?: post.viewers[userId]
                }
            }
            JsonPostStatsResponse(null, items.sortedBy { it.createdAt })
        }
        route("GET", "posts/{}/comments", true) { r, p ->
            JsonCommentsResponse().apply { data = visiblePost(r, p[0]).comments.map { commentResponse(it) } }
        }
        route("POST", "comments", true) { r, _ ->
            val post = visiblePost(r, r.body.path("postId").asText())
            val message = r.query["message"] ?: ""
            if (message.isBlank()) throw ApiException(400, "A message is needed")
            val comment = CommentRec(nextId("c"), post.id, r.userId, message)
            post.comments.add(comment)
            PostCommentResponse().apply {
                requestId = r.body.path("id").textValue()
                this.comment = commentResponse(comment)
            }
        }

        // Uploads
        route("GET", "upload-sessions/{}", true) { _, p ->
            uploadSessions[p[0]] ?: throw ApiException(404, "Unknown upload session")
        }
        route("POST", "post-sessions", true) { _, _ ->
            val id = nextId("ps")
            postSessions[id] = mutableListOf()
            PostSessionResponse().apply { this.id = id }
        }
        route("POST", "post-sessions/{}/segments", true) { _, p ->
            val keys = postSessions[p[0]] ?: throw ApiException(404, "Unknown post session")
            val key = newKey()
            keys.add(key)
            SegmentResponse().apply {
                this.key = key
                uploadUrl = mediaUrl(key)
            }
        }
    }

    private fun route(method: String, pattern: String, auth: Boolean, handle: (Req, List<String>) -> Any?) {
        routes.add(Route(method, pattern.split('/'), auth, handle))
    }

    // HTTP

    private fun serveApi(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.removePrefix("/v1.3/").trimEnd('/').split('/')
                .map { URLDecoder.decode(it, "UTF-8") }
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
        val headers = exchange.requestHeaders.entries.associate { it.key.toLowerCase() to it.value.first() }
        val bytes = exchange.requestBody.readBytes()
        try {
            val body = if (bytes.isEmpty()) NullNode.instance else mapper.readTree(bytes)
            val req = Req(exchange.requestMethod, path, query, headers, body)
            var params: List<String>? = null
            val route = routes.firstOrNull {
                params = match(it, req)
                params != null
            } ?: throw ApiException(404, "No such endpoint: ${req.method} ${path.joinToString("/")}")
            val result = synchronized(lock) {
                if (route.auth) {
                    req.userId = accessTokens[headers["authorization"]?.removePrefix("Bearer ")]
                            ?: throw ApiException(401, "Not authorized")
                }
                route.handle(req, params!!)
            }
            if (result == null) send(exchange, 204, null, null)
            else send(exchange, 200, mapper.writeValueAsBytes(result), "application/json")
        } catch (e: ApiException) {
            send(exchange, e.code, mapper.writeValueAsBytes(mapOf("message" to e.message)), "application/json")
        } catch (e: Exception) {
            send(exchange, 500, mapper.writeValueAsBytes(mapOf("message" to e.toString())), "application/json")
        }
    }

    private fun match(route: Route, req: Req): List<String>? {
        if (route.method != req.method || route.pattern.size != req.path.size) return null
        val params = mutableListOf<String>()
        route.pattern.zip(req.path).forEach { (p, s) ->
            if (p == "{}") params.add(s) else if (p != s) return null
        }
        return params
    }

    /** Upload URLs take the bytes with PUT and give them back with GET, like pre-signed storage URLs. */
    private fun serveMedia(exchange: HttpExchange) {
        // Any PUT to a key that was handed out is stored, however late and however often, and it
        // replaces earlier bytes. A pre-signed storage URL checks a signature and expires; nothing
        // here does either.
        val key = exchange.requestURI.rawPath.substringAfterLast('/')
        val bytes = exchange.requestBody.readBytes()
        val item = synchronized(lock) { media[key] }
        when {
            item == null -> send(exchange, 404, null, null)
            exchange.requestMethod == "PUT" -> {
                synchronized(lock) {
                    item.bytes = bytes
                    item.contentType = exchange.requestHeaders.getFirst("Content-Type")
                }
                send(exchange, 200, null, null)
            }
            exchange.requestMethod == "GET" && item.bytes != null ->
                send(exchange, 200, item.bytes, item.contentType ?: "application/octet-stream")
            else -> send(exchange, 404, null, null)
        }
    }

    private fun send(exchange: HttpExchange, code: Int, body: ByteArray?, contentType: String?) {
        contentType?.let { exchange.responseHeaders.set("Content-Type", it) }
        exchange.sendResponseHeaders(code, if (body == null || body.isEmpty()) -1 else body.size.toLong())
        body?.let { if (it.isNotEmpty()) exchange.responseBody.write(it) }
        exchange.close()
    }

    // Accounts and sessions

    private fun nextId(prefix: String) = "$prefix${++counter}"

    private fun newKey(): String = UUID.randomUUID().toString().also { media[it] = Media() }

    private fun mediaUrl(key: String) = "$host/media/$key"

    private fun user(id: String) = users[id] ?: throw ApiException(404, "Unknown user")

    private fun userOrMe(r: Req, id: String) = user(if (id == "me") r.userId else id)

    private fun byEmail(email: String) = users.values.firstOrNull { it.email.equals(email.trim(), true) }

    private fun newUser(type: String): UserRec {
        val user = UserRec(nextId("u"), type)
        user.accounts.add(AccountRec(nextId("a"), user.id, "PERSONAL", null, true))
        user.subscriptions.add("me")
        users[user.id] = user
        return user
    }

    private fun register(user: UserRec, email: String, password: String, firstName: String?, lastName: String?) {
        if (!email.contains("@") || password.isEmpty()) throw ApiException(400, "An e-mail and a password are needed")
        if (byEmail(email) != null) throw ApiException(409, "E-mail already registered")
        user.type = "REGISTERED"
        user.email = email.trim()
        user.password = password
        user.username = email.trim()
        user.firstName = firstName ?: ""
        user.lastName = lastName ?: ""
        user.fullName = "${user.firstName} ${user.lastName}".trim()
        verificationCodes[UUID.randomUUID().toString().substring(0, 8)] = user.id
    }

    private fun newGuest(): UserRec = newUser("ANONYMOUS").apply {
        firstName = "Guest"
        fullName = "Guest"
        username = "guest-$id"
    }

    private fun session(user: UserRec): SessionResponse {
        return SessionResponse().apply {
            userId = user.id
            accessToken = UUID.randomUUID().toString()
            refreshToken = UUID.randomUUID().toString()
            expiresAt = System.currentTimeMillis() / 1000 + 604800L
            preferredAccountId = user.accounts.first { it.isPrimary }.id
            accessTokens[accessToken] = user.id
            refreshTokens[refreshToken] = user.id
        }
    }

    private fun auth(user: UserRec) = AuthResponse().apply {
        session = session(user)
        this.user = userResponse(user)
        showInviteGate = this@UnicornServer.showInviteGate
        isRegistrationComplete = user.type != "ANONYMOUS"
    }

    private fun credentials(body: JsonNode): JsonNode = if (body.has("credentials")) body.path("credentials") else body

    private fun login(body: JsonNode): AuthResponse {
        val c = credentials(body)
        if (!c.has("email")) return auth(newGuest())
        val user = byEmail(c.path("email").asText())
        if (user == null || user.password != c.path("password").asText()) throw ApiException(403, "Wrong e-mail or password")
        if (requireEmailVerification && !user.verified) throw ApiException(403, "E-mail not verified")
        return auth(user)
    }

    private fun signUp(body: JsonNode): AuthResponse {
        val c = credentials(body)
        if (!c.has("email")) return auth(newGuest())
        val user = UserRec(nextId("u"), "REGISTERED")
        register(user, c.path("email").asText(), c.path("password").asText(), c.path("firstName").textValue(),
                c.path("lastName").textValue())
        users[user.id] = user
        user.accounts.add(AccountRec(nextId("a"), user.id, "PERSONAL", null, true))
        return if (requireEmailVerification) AuthResponse() else auth(user)
    }

    private fun convert(user: UserRec, c: JsonNode): AuthResponse {
        if (user.type != "ANONYMOUS") throw ApiException(409, "Already registered")
        register(user, c.path("email").asText(), c.path("password").asText(), c.path("firstName").textValue(),
                c.path("lastName").textValue())
        return auth(user)
    }

    private fun passwordReset(body: JsonNode): Any? {
        val user = byEmail(body.path("email").asText()) ?: throw ApiException(404, "Unknown e-mail")
        resets.add(user.email!!)
        return null
    }

    // Organizations and inboxes

    private fun newOrganization(owner: UserRec, name: String): OrgRec {
        var code: String
        do code = UUID.randomUUID().toString().substring(0, 6).toUpperCase() while (orgs.values.any { it.code == code })
        val org = OrgRec((orgs.size + 1).toString(), name, code, newKey(), newKey(), newKey())
        orgs[org.id] = org
        org.groups.add(GroupRec(nextId("g"), org, name))
        join(owner, org)
        return org
    }

    private fun join(user: UserRec, org: OrgRec) {
        if (org.members.add(user.id)) user.accounts.add(AccountRec(nextId("a"), user.id, "WORK", org.id, false))
        user.subscriptions.addAll(org.groups.map { it.id })
    }

    private fun memberOrg(r: Req, id: String): OrgRec {
        val org = orgs[id] ?: throw ApiException(404, "Unknown organization")
        if (r.userId !in org.members) throw ApiException(403, "Not a member")
        return org
    }

    private fun group(id: String) = orgs.values.flatMap { it.groups }.firstOrNull { it.id == id }

    private fun inboxId(r: Req, id: String): String {
        if (id == "me") return id
        memberOrg(r, (group(id) ?: throw ApiException(404, "Unknown inbox")).org.id)
        return id
    }

    /** Users a thread reaches: its author and its recipients, a group standing for its team's members. */
    private fun participants(thread: ThreadRec): List<UserRec> {
        val ids = mutableListOf(thread.authorId)
        thread.recipients.forEach { to ->
            when {
                users.containsKey(to) -> ids.add(to)
                group(to) != null -> ids.addAll(group(to)!!.org.members)
                else -> users.values.firstOrNull { u -> u.accounts.any { it.id == to } }?.let { ids.add(it.id) }
            }
        }
        return ids.distinct().map { users[it]!! }
    }

    private fun inboxThreads(user: UserRec, inboxId: String): List<ThreadRec> = threads.values
            .filter { if (inboxId == "me") participants(it).contains(user) else inboxId in it.recipients }
            .sortedWith(compareByDescending<ThreadRec> { it.updatedAt }.thenByDescending { it.id })

    private fun unseen(thread: ThreadRec, userId: String) =
            thread.posts.count { it.authorId != userId && userId !in it.viewers }

    /**
     * Ten items a page, latest activity first. A cursor is "before:<time>:<thread>" (older items, the next page) or
     * "after:<time>:<thread>" (newer items, the previous page), in Base64; an unreadable one gives the first page
     * and asks the client to clear its cache.
     */
    private fun inboxPage(user: UserRec, inboxId: String, cursor: String?): JsonInboxItemsResponse {
        val all = inboxThreads(user, inboxId)
        val parts = cursor?.let {
            try { String(Base64.getDecoder().decode(it)).split(':') } catch (e: IllegalArgumentException) { null }
        }
        val kind = parts?.takeIf { it.size == 3 && it[0] in listOf("before", "after") && it[1].toLongOrNull() != null }?.get(0)
        val time = parts?.getOrNull(1)?.toLongOrNull() ?: 0L
        val older = { t: ThreadRec -> t.updatedAt.time < time || t.updatedAt.time == time && t.id < parts!![2] }
        val page = when (kind) {
            "before" -> all.filter(older).take(10)
            "after" -> all.filter { !older(it) && it.id != parts!![2] }.takeLast(10)
            else -> all.take(10)
        }
        val encode = { k: String, t: ThreadRec -> Base64.getEncoder().encodeToString("$k:${t.updatedAt.time}:${t.id}".toByteArray()) }
        return JsonInboxItemsResponse().apply {
            data = page.map { inboxItemResponse(it, user) }
            paging = PagingResponse().apply {
                next = if (kind != "after") page.lastOrNull()?.takeIf { it != all.last() }?.let { encode("before", it) } else null
                previous = if (kind == "before") null else page.firstOrNull()?.let { encode("after", it) } ?: cursor
                clearClientCache = cursor != null && kind == null
            }
        }
    }

    // Threads and posts

    private fun newThread(author: UserRec, from: String?, title: String, durationLimit: Int, isBlind: Boolean,
                          isPublic: Boolean, to: List<String>): ThreadRec {
        val thread = ThreadRec(nextId("t"), UUID.randomUUID().toString().substring(0, 8), author.id, from, title,
                durationLimit, isBlind, isPublic)
        thread.recipients.addAll(to.distinct())
        threads[thread.id] = thread
        return thread
    }

    private fun newPost(thread: ThreadRec, author: UserRec, duration: Int, contentKeys: List<String>): PostRec {
        val post = PostRec(nextId("p"), thread, author.id, duration, newKey(), newKey(), contentKeys)
        thread.posts.add(post)
        thread.updatedAt = post.createdAt
        allPosts[post.id] = post
        return post
    }

    /** A post from the request body ({duration[, postSessionId, contentKeys]}), answered with its upload URLs. */
    private fun newPostResponse(thread: ThreadRec, r: Req): NewThreadResponse {
        val post = newPost(thread, user(r.userId), r.body.path("duration").asInt(), contentKeys(r))
        return NewThreadResponse(threadResponse(thread, r.userId), uploadInfo(post),
                if (thread.isPublic) publicUrl(thread) else null)
    }

    /** The uploaded segments a post is made of: keys handed out by its post session. */
    private fun contentKeys(r: Req): List<String> {
        val keys = r.body.path("contentKeys").map { it.asText() }
        val session = r.body.path("postSessionId").textValue()
                ?.let { postSessions[it] ?: throw ApiException(404, "Unknown post session") }
        if (keys.isNotEmpty() && (session == null || !session.containsAll(keys))) {
            throw ApiException(400, "Unknown content keys")
        }
        return keys
    }

    private fun publicUrl(thread: ThreadRec) = "$host/t/${thread.shortcode}"

    private fun visibleThread(r: Req, idOrShortcode: String): ThreadRec {
        val thread = threads[idOrShortcode] ?: threads.values.firstOrNull { it.shortcode == idOrShortcode }
                ?: throw ApiException(404, "Unknown thread")
        if (!thread.isPublic && participants(thread).none { it.id == r.userId }) throw ApiException(403, "Not a participant")
        return thread
    }

    private fun participantThread(r: Req, id: String): ThreadRec {
        val thread = threads[id] ?: throw ApiException(404, "Unknown thread")
        if (participants(thread).none { it.id == r.userId }) throw ApiException(403, "Not a participant")
        return thread
    }

    private fun visiblePost(r: Req, id: String): PostRec {
        val post = allPosts[id] ?: throw ApiException(404, "Unknown post")
        visibleThread(r, post.thread.id)
        return post
    }

    private fun isUploaded(post: PostRec) =
            (if (post.contentKeys.isEmpty()) listOf(post.videoKey) else post.contentKeys).all { media[it]?.bytes != null }

    private fun uploadInfo(post: PostRec) = UploadInfoResponse().apply {
        image = mediaUrl(post.imageKey)
        video = mediaUrl(post.videoKey)
    }

    // Responses

    private fun accountResponse(account: AccountRec) = AccountReponse().apply {
        val user = users[account.userId]!!
        val org = account.orgId?.let { orgs[it] }
        id = account.id
        userId = user.id
        isPrimary = account.isPrimary
        profilePictureUrl = user.pictureKey?.let { mediaUrl(it) } ?: ""
        name = org?.name ?: user.fullName
        logo = org?.let { mediaUrl(it.logoKey) }
        organizationId = org?.id
        type = account.type
    }

    private fun userResponse(user: UserRec) = UserResponse().apply {
        id = user.id
        username = user.username
        firstName = user.firstName
        lastName = user.lastName
        fullName = user.fullName
        profilePictureUrl = user.pictureKey?.let { mediaUrl(it) } ?: ""
        type = user.type
        email = user.email ?: ""
        accounts = user.accounts.map { accountResponse(it) }
    }

    private fun inboxResponse(user: UserRec, inboxId: String) = InboxResponse().apply {
        val group = group(inboxId)
        id = inboxId
        name = group?.name ?: "Inbox"
        inboxType = if (group == null) "personal" else "group"
        logo = group?.let { mediaUrl(it.org.logoKey) } ?: ""
        menuIcon = group?.let { mediaUrl(it.org.menuIconKey) } ?: ""
        isSubscribed = inboxId in user.subscriptions
        unreadCount = inboxThreads(user, inboxId).count { unseen(it, user.id) > 0 }
    }

    private fun organizationResponse(org: OrgRec, user: UserRec?) = OrganizationResponse().apply {
        id = org.id
        name = org.name
        logo = mediaUrl(org.logoKey)
        code = org.code
        inboxes = user?.let { u -> org.groups.map { inboxResponse(u, it.id) } }
    }

    private fun contacts(members: List<UserRec>, groups: List<GroupRec>): List<ContactResponse> =
            members.map { u ->
                ContactResponse().apply {
                    id = u.id
                    type = "USER"
                    user = userResponse(u)
                    accounts = u.accounts.map { accountResponse(it) }
                }
            } + groups.map { g ->
                ContactResponse().apply {
                    id = g.id
                    type = "GROUP"
                    group = GroupResponse().apply {
                        id = g.id
                        organizationId = g.org.id.toInt()
                        name = g.name
                        logo = mediaUrl(g.org.logoKey)
                        menuIcon = mediaUrl(g.org.menuIconKey)
                        organization = organizationResponse(g.org, null)
                    }
                }
            }

    private fun postResponse(post: PostRec, asUserId: String) = PostResponse().apply {
        id = post.id
        threadId = post.thread.id
        authorId = post.authorId
        author = userResponse(users[post.authorId]!!)
        type = "VIDEO"
        videoUrl = mediaUrl(post.contentKeys.firstOrNull() ?: post.videoKey)
        streamUrl = null // no HLS rendition here: the app plays videoUrl as a file
        previewImageUrl = mediaUrl(post.imageKey)
        gifSmsUrl = previewImageUrl
        duration = post.duration
        createdAt = post.createdAt
        reaction = post.reactions[asUserId]?.first
        viewed = post.authorId == asUserId || asUserId in post.viewers
        views = post.viewers.size
        reactions = PostResponse.Reactions().apply {
            types = post.reactions.values.map { it.first }.distinct()
            total = post.reactions.size
        }
        status = if (isUploaded(post)) PostStatus.READY.status else PostStatus.PENDING_UPLOAD.status
        commentCount = post.comments.size
    }

    private fun threadResponse(thread: ThreadRec, asUserId: String) = ThreadResponse().apply {
        id = thread.id
        title = thread.title
        createdAt = thread.createdAt
        durationLimit = thread.durationLimit
        isBlind = thread.isBlind
        canReply = participants(thread).any { it.id == asUserId }
        author = userResponse(users[thread.authorId]!!)
        posts = thread.posts.map { postResponse(it, asUserId) }
        post = posts.lastOrNull()
    }

    private fun inboxItemResponse(thread: ThreadRec, user: UserRec) = InboxItemResponse().apply {
        threadId = thread.id
        title = thread.title
        totalPosts = thread.posts.size
        totalUnseen = unseen(thread, user.id)
        durationLimit = thread.durationLimit
        createdAt = thread.createdAt
        updatedAt = thread.updatedAt
        isBlind = thread.isBlind
        authors = thread.posts.map { it.authorId }.distinct().map { userResponse(users[it]!!) }
        audience = participants(thread).map { userResponse(it) }
        posts = thread.posts.map { postResponse(it, user.id) }
        post = posts.lastOrNull()
    }

    private fun commentResponse(comment: CommentRec) = CommentResponse().apply {
        id = comment.id
        postId = comment.postId
        author = userResponse(users[comment.authorId]!!)
        message = comment.message
        createdAt = comment.createdAt
    }

    companion object {
        /** Starts a server on a free localhost port. */
        @JvmStatic
        fun start(): UnicornServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            val server = UnicornServer(http)
            http.createContext("/v1.3/") { server.serveApi(it) }
            http.createContext("/media/") { server.serveMedia(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "unicorn-server").apply { isDaemon = true } }
            http.start()
            return server
        }
    }
}
