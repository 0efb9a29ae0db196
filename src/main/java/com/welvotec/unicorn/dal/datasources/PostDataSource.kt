/*
 * Moves post data between the server and the local Realm store. It creates posts on threads,
 * requests upload slots, records views, cancels uploads, handles reactions and builds Post models
 * from responses. view and react change the local model first, run the network call inside
 * realmAsync, and undo the local change in onError. remoteCreate runs its network call on the
 * caller's thread. It then links the returned post id and upload URLs to the RecordedContent and
 * UploadInfo that share recordedContentId.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.InboxItem
import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.Reaction
import com.welvotec.unicorn.dal.models.ReactionType
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.UploadInfo
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dal.models.executeInRealm
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.enums.PostStatus
import com.welvotec.unicorn.events.ThreadIdEvent
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.network.responses.PostResponse
import com.welvotec.unicorn.network.responses.UploadInfoResponse
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.realmAsync
import org.greenrobot.eventbus.EventBus

class PostDataSource : ModelDataSource<Post>(Post::class.java) {
    fun remoteCreate(
        thread: Thread,
        duration: Long,
        recordedContentId: String
    ) {
        val body = mapOf("duration" to duration)
        val threadId = thread.id
        // This call runs synchronously, and the response must carry a thread or the !! below
        // throws.
        val response = Network.createThread(threadId).post(
            body
        ).createThread()
        val recordedContent = RecordedContent.findById(recordedContentId)
        val responseThread = response.thread!!

        // The returned post is appended to the matching inbox item, so the inbox shows it without
        // a refetch.
        responseThread.getPost()?.let {
            addPostToInboxItem(Post.fromDataResponse(it), threadId)
        }
        val postId = responseThread.getPost()?.getId()

        val upload = response.uploadInfo
        if (upload != null) {
            // UploadInfo is looked up by recordedContentId, not by the new post id, and is then
            // attached to the same recorded content.
            val uploadInfo = UploadInfo.findById(recordedContentId)
            uploadInfo.updateModel { info ->
                info.imageUrl = upload.getImage()
                info.videoUrl = upload.getVideo()
                // When the response has no post, postId keeps whatever value the stored UploadInfo
                // already had.
                postId?.let {
                    info.postId = postId
                }
            }
            recordedContent.updateModel { content ->
                content.uploadInfo = uploadInfo
            }
        }

        postId?.let { id ->
            recordedContent.updateModel { content ->
                content.postId = id
            }
        }
    }

    private fun addPostToInboxItem(post: Post, threadId: String) {
        // Only the first InboxItem whose threadId matches gets the post; if none matches, nothing
        // changes.
        InboxItem.queryAll().apply {
            equalTo("threadId", threadId)
        }.findFirst()?.executeInRealm { _, inboxItem ->
            inboxItem.posts.add(post)
        }
    }

    fun remoteRequestUpload(
        thread: Thread,
        duration: Long,
        postSessionId: String,
        contentKeys: List<String>
    ): UploadInfoResponse {
        // Same thread endpoint as remoteCreate, but this body also carries the session id and
        // content keys, and contentKeys goes out as an array.
        val body = mapOf(
            "duration" to duration,
            "postSessionId" to postSessionId,
            "contentKeys" to contentKeys.toTypedArray()
        )
        val threadId = thread.id
        val response = Network.createThread(threadId).post(
            body
        ).createThread()
        // Throws if the server returns no upload info.
        return response.uploadInfo!!
    }

    fun view(model: Post) {
        // A post already marked viewed is skipped, so views rises at most once while viewed stays
        // true, for example 4 becomes 5.
        if (!model.viewed) {
            model.updateModel { post ->
                post.viewed = true
                post.views = post.views + 1
            }

            // The id and author id are copied into plain values so the async block and its error
            // handler need not read the model.
            val postId = model.id
            val authorId = model.author?.id
            realmAsync {
                await {
                    Network.createPost(postId).view.viewPost()
                }
                // Only a view by someone other than the author raises the event
                if (authorId != Session.current?.userId) {
                    EventBus.getDefault().post(ThreadIdEvent(model.threadId))
                }
            }.onError {
                // The post is found again by id and the optimistic change is undone, so 5 views go
                // back to 4 and viewed turns false.
                Post.findById(postId).updateModel { post ->
                    post.viewed = false
                    post.views = post.views - 1
                }
            }
        }
    }

    /**
     * A failure is only logged, and the caller never learns of it.
     */
    fun remoteDeleteUpload(postId: String) {
        realmAsync {
            await {
                Network.createPost(postId).cancelUpload()
            }
        }.onError {
            it.printStackTrace()
            Logger.getInstance().error("failed to delete upload: [$postId], e: ${it.localizedMessage}")
        }
    }

    /**
     * Input that is not a PostResponse fails the cast, and a null video or preview URL throws at
     * the !! below.
     */
    override fun build(response: DataResponse): Post {
        (response as PostResponse).let {
            return Post().apply {
                id = it.getId()
                threadId = it.getThreadId()
                it.getAuthor()?.let { userResponse ->
                    author = User.fromDataResponse(userResponse)
                }
                videoUrl = it.getVideoUrl()!!
                previewImageUrl = it.getPreviewImageUrl()!!
                duration = it.getDuration()
                createdAt = it.getCreatedAt()
                // reaction is set only when the response names one; otherwise the new Post keeps
                // its default.
                if (it.getReaction() != null) {
                    reaction = Reaction.createFromName(it.getReaction()!!)
                }
                viewed = it.getViewed()
                views = it.getViews()
                type = it.getType()
                // Each reaction type name becomes a Reaction in the list, and totalReactions is
                // taken from the response total, not from the list size.
                if (it.getReactions() != null) {
                    it.getReactions()?.getTypes()?.forEach { type ->
                        reactions.add(Reaction.createFromName(type))
                    }
                    totalReactions = it.getReactions().getTotal()
                }

                postStatus = PostStatus.fromCode(it.getStatus())
                commentCount = it.getCommentCount()
                gifSmsUrl = it.getGifSmsUrl()

                streamUrl = it.getStreamUrl()

            }
        }
    }

    fun react(model: Post, type: ReactionType, remove: Boolean) {
        // The previous reaction type is saved before it is overwritten, so onError can rebuild it.
        val reactionToRemove = model.reaction?.type

        model.executeInRealm { realm, post ->
            val reaction = if (remove) {
                null
            } else {
                // The new Reaction is copied into the realm before it is assigned to the managed
                // post.
                realm.copyToRealm(Reaction.create(type))
            }
            post.reaction = reaction
        }
        val postId = model.id
        realmAsync {
            // Each reaction type maps to its own endpoint on the post.
            val api = when(type) {
                ReactionType.LIKE -> Network.createPost(postId).like
                ReactionType.WILL_FOLLOW_UP -> Network.createPost(postId).willFollowUp
                ReactionType.ON_IT -> Network.createPost(postId).onIt
            }
            await {
                if (remove) {
                    api.deleteReaction()
                    // totalReactions changes only after the server call returns, for example 3
                    // becomes 2 on a removal. A failure leaves the count as it was.
                    Post.findById(postId).updateModel { post ->
                        post.totalReactions = post.totalReactions - 1
                    }
                } else {
                    api.addReaction()
                    Post.findById(postId).updateModel { post ->
                        post.totalReactions = post.totalReactions + 1
                    }

                }
            }
        }.onError {
            Logger.getInstance().error("Failed to react to post")
            // Restore the reaction the post had before this call
            Post.findById(postId).executeInRealm { realm, post ->
                val reaction = reactionToRemove?.let {
                    realm.copyToRealm(Reaction.create(reactionToRemove))
                }
                post.reaction = reaction
            }
        }
    }
}
