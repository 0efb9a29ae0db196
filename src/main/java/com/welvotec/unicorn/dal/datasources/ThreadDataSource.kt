/*
 * Keeps local Thread models in step with the server. Fetches run on the network scheduler and are
 * mapped into models on the db scheduler. Both create methods read a stored RecordedContent, send
 * a CreateThreadRequest built from its template, and store the returned thread and any shareable
 * link. They post a ThreadEvent only when the content is shared. refresh reloads a thread inside
 * realmAsync and rewrites the stored model; on failure it only stamps lastServerSyncAt. The
 * remaining methods build unsaved threads from inbox items, attach participants and start title
 * updates.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Contact
import com.welvotec.unicorn.dal.models.InboxItem
import com.welvotec.unicorn.dal.models.Participant
import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.dal.models.PublicLink
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.ThreadDetails
import com.welvotec.unicorn.dal.models.UploadInfo
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dal.models.executeInRealm
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.events.ThreadEvent
import com.welvotec.unicorn.network.ApiCall
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.internal.IUnicornRestClient
import com.welvotec.unicorn.network.requests.CreateThreadRequest
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.network.responses.NewThreadResponse
import com.welvotec.unicorn.network.responses.ShareableLinkResponse
import com.welvotec.unicorn.network.responses.ThreadResponse
import com.welvotec.unicorn.network.responses.UploadInfoResponse
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.realmAsync
import com.welvotec.unicorn.utils.Schedulers
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import java.util.Date

class ThreadDataSource : ModelDataSource<Thread>(Thread::class.java) {
    /**
     * Resolved from Network.client on first access, then kept for the life of this data source.
     */
    val restClient: IUnicornRestClient by lazy {
        Network.client.agent
    }

    /**
     * Saves a thread that holds only its id; every other field keeps its default until build or
     * refresh fills it.
     */
    override fun makeWithId(id: String) {
        val thread = Thread()
        thread.id = id
        save(thread)
    }

    /**
     * Network.createThread(id).get() blocks on the network scheduler. A response whose id is null
     * is filtered out, so the Maybe completes empty instead of emitting. Thread.fromData then runs
     * on the db scheduler.
     */
    fun fetchThread(id: String): Maybe<Thread> =
            Single.fromCallable { Network.createThread(id).get() }
                    .toMaybe()
                    .filter { it.id != null }
                    .subscribeOn(Schedulers.network)
                    .observeOn(Schedulers.db)
                    .map { Thread.fromData(it) }

    /**
     * Runs on the caller's thread with a blocking call. The `!!` operators throw if the content
     * has no template, if the call yields null, or if the response has no thread.
     */
    fun remoteCreate(recordedContentId: String): Unit {
        with (RecordedContent.RecordedContentRepository.findById(recordedContentId)) {
            val template = this.template!!
            val response: NewThreadResponse = run {
                val request = CreateThreadRequest(
                        Math.round(finalDuration / 1000.0),
                        template.durationLimit,
                        template.isBlind,
                        title,
                        preferredAccountId,
                        recipients.toTypedArray(),
                        isShared
                )

                val call = Network.client.agent.newThread(request)
                ApiCall.execute(call)!!
            }

            val thread: ThreadResponse = response.thread!!

            val newThread: Thread = Thread.fromData(thread)
            // A link is stored only when the response carries one, and the stored link points at
            // the newly built thread.
            val remoteLink = ShareableLinkResponse.fromNewThread(response)
            if (remoteLink != null) {
                PublicLink.fromData(remoteLink).updateModel { link -> link.thread = newThread }
            }

            val postId = thread.post?.id
            response.uploadInfo?.let { uploadInfo ->
                val info = UploadInfo.findById(recordedContentId)
                info.updateModel { storedInfo ->
                    storedInfo.imageUrl = uploadInfo.image
                    storedInfo.videoUrl = uploadInfo.video
                    // The stored postId is overwritten only when the response thread has a post;
                    // otherwise the earlier value stays.
                    postId?.let { storedInfo.postId = it }
                }

                // This runs only when the response has upload info. It gives the content the
                // server's thread title and links it to the upload info just updated.
                this.updateModel { content ->
                    content.title = response.thread.title
                    content.uploadInfo = info
                }
            }

            // The content's post id is set from the post id in the response.
            postId?.let {
                this.updateModel { content ->
                    content.postId = it
                }
            }

            // The event goes out only for shared content, after all the local writes above have
            // run.
            if (isShared) {
                EventBus.getDefault()
                        .post(ThreadEvent(thread.id))
            }
        }
    }

    override fun build(response: DataResponse): Thread {
        // Any response that is not a ThreadResponse throws ClassCastException. updatedAt is set to
        // local time, not a server time.
        val threadResponse = response as ThreadResponse
        return Thread().also { thread ->
            thread.id = threadResponse.id
            thread.title = threadResponse.title
            thread.createdAt = threadResponse.createdAt
            thread.updatedAt = Date()
            thread.durationLimit = threadResponse.durationLimit
            thread.isBlind = threadResponse.isBlind
            thread.canReply = threadResponse.canReply
            if (threadResponse.author != null) thread.author = User.fromData(threadResponse.author)
            // Only video posts are kept on the thread
            val posts = threadResponse.posts
                    ?.filter { it.type == "VIDEO" }
                    ?.map { Post.fromData(it) }
            // When posts is null or has no video posts, the new thread's post list stays empty.
            if (posts != null && posts.isNotEmpty()) {
                thread.posts.addAll(posts)
            }
        }
    }

    override fun refresh(model: Thread) {
        // Only the id goes into the async block; inside the write the stored thread is looked up
        // again by that id.
        val id = model.id

        realmAsync {
            await {
                val response: ThreadResponse = Network.createThread(id).get()
                Thread.findById(id).executeInRealm { realm: Realm, model: Thread ->
                    val author = response.author
                    if (author != null) model.author = realm.copyToRealmOrUpdate(User.fromData(author))
                    val filteredValue = response.posts
                            ?.filter { it.type == "VIDEO" }
                            ?.map { Post.fromData(it) }
                    // orEmpty turns a missing posts list into an empty one, so the replacement
                    // below leaves the thread with no posts.
                    val posts = realm.copyToRealmOrUpdate(filteredValue.orEmpty())
                    model.title = response.title
                    model.createdAt = response.createdAt
                    model.canReply = response.canReply
                    model.updatedAt = Date()
                    // Clearing before adding replaces the whole list, which drops posts the server
                    // no longer returns and posts that are not of type VIDEO.
                    model.posts.clear()
                    model.posts.addAll(posts)
                    model.durationLimit = response.durationLimit
                    model.isBlind = response.isBlind
                }
            }
        }.onError { error: Exception ->
            Logger.getInstance().error("Unable to refresh thread: $id\n ${error.localizedMessage}")
            // On failure the thread's content stays as it was, and only the time of the attempt is
            // recorded.
            Thread.findById(id).updateModel { thread ->
                thread.lastServerSyncAt = Date()
            }
        }
    }

    /**
     * Builds an unsaved thread. canReply is always true here, whatever the inbox item holds.
     */
    fun fromInboxItem(inboxItem: InboxItem) = Thread().also { thread ->
        thread.id = inboxItem.threadId
        thread.title = inboxItem.title
        thread.createdAt = inboxItem.createdAt
        thread.updatedAt = Date()
        // The inbox item's duration limit is kept.
        thread.durationLimit = inboxItem.durationLimit
        thread.isBlind = inboxItem.isBlind
        thread.canReply = true
        // The first author becomes the author; no authors throws.
        thread.author = inboxItem.authors.first()
        thread.posts.clear()
        thread.posts.addAll(inboxItem.posts)
    }

    /**
     * Follows the remoteCreate flow, but also sends the post session id and content keys. It
     * writes no upload info or post id locally and returns the response's upload info to the
     * caller, or null when there is none.
     */
    fun remoteCreateWithContent(recordedContentId: String, postSessionId: String, contentKeys: List<String>): UploadInfoResponse? {
        val uploadResponse: UploadInfoResponse?

        with (RecordedContent.RecordedContentRepository.findById(recordedContentId)) {
            val template = this.template!!
            val response: NewThreadResponse = run {
                val request = CreateThreadRequest(
                        Math.round(finalDuration / 1000.0),
                        template.durationLimit,
                        template.isBlind,
                        title,
                        preferredAccountId,
                        this.recipients.toTypedArray(),
                        isShared,
                        postSessionId,
                        contentKeys.toTypedArray()
                )

                val call = Network.client.agent.newThread(request)
                ApiCall.execute(call)!!
            }

            val thread: ThreadResponse = response.thread!!

            val newThread: Thread = Thread.fromData(thread)
            val remoteLink = ShareableLinkResponse.fromNewThread(response)
            if (remoteLink != null) {
                PublicLink.fromData(remoteLink).updateModel { link ->
                    link.thread = newThread
                }
            }

            if (isShared) {
                EventBus.getDefault()
                        .post(ThreadEvent(thread.id))
            }

            // This is assigned inside the with block so the value can be returned after the block
            // ends.
            uploadResponse = response.uploadInfo
        }

        return uploadResponse
    }

    /**
     * Each contact becomes a participant of this thread, and they are added to the ThreadDetails
     * stored under the same id.
     */
    fun setContacts(model: Thread, contacts: List<Contact>) {
        val id = model.id
        val participants = contacts.map {
            Participant.create(model, it)
        }

        ThreadDetails.findById(id).addParticipants(participants)
    }

    fun updateTitle(threadId: String, title: String) {
        // Subscribes at once and returns nothing. The outcome and any error go to consumers that
        // are given the thread id, and the success consumer is also given the new title.
        Single.fromCallable(UpdateTitleCallable(this, threadId, title))
                .toObservable()
                .flatMap(IdentityFunction)
                .subscribeOn(Schedulers.network)
                .observeOn(Schedulers.db)
                .subscribe(ThreadTitleUpdateConsumer<Unit>(threadId, title), TitleUpdateErrorConsumer<Unit>(threadId))
    }

    /**
     * The thread a public link's shortcode leads to, stored.
     */
    fun getThreadByShortcode(shortcode: String): Observable<Thread> =
            Single.fromCallable(ThreadLoader(shortcode))
                    .toObservable()
                    .flatMap(IdentityThreadMapper)
                    .subscribeOn(Schedulers.network)
                    .observeOn(Schedulers.db)
                    .map(ThreadResponseMapper)
}
