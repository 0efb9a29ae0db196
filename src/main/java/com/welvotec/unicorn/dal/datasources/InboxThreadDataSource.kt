package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.InboxItem
import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dal.models.executeInRealm
import com.welvotec.unicorn.network.responses.DataResponse
import com.welvotec.unicorn.network.responses.InboxItemResponse
import com.welvotec.unicorn.network.responses.UserResponse

class InboxThreadDataSource : ModelDataSource<InboxItem>(InboxItem::class.java) {

    override fun makeWithId(id: String) {
        // Stores an item that carries only the id.
        save(InboxItem().apply { this.id = id })
    }

    override fun build(response: DataResponse): InboxItem {
        response as InboxItemResponse

        val thread = InboxItem()
        thread.title = response.title
        thread.threadId = response.threadId
        thread.totalPosts = response.totalPosts
        thread.totalUnseen = response.totalUnseen
        thread.durationLimit = response.durationLimit
        thread.createdAt = response.updatedAt
        thread.isBlind = response.isBlind

        // Authors are indexed by id so the main post and each post can be linked to their user. A
        // repeated id keeps the last entry.
        val authorsMap = mutableMapOf<String, UserResponse>()
        for (author in response.authors) {
            thread.authors.add(User.fromDataResponse(author))
            authorsMap[author.id] = author
        }
        // Null when the post's authorId is not among the response authors.
        response.post.author = (authorsMap[response.post.authorId])
        for (student in response.audience) {
            thread.audience.add(User.fromDataResponse(student))
        }
        thread.post = Post.fromDataResponse(response.post)

        // Use the thread id as the id
        thread.id = response.threadId

        // Determine if the current user has contributed to this thread
        thread.hasContributed = response.authors.firstOrNull {
            // With no current user, no author id matches and hasContributed stays false.
            it.id == User.currentUser?.id
        }?.let { true } ?: false

        // Map userResponses to posts so that posts have the user model
        response.apply {
            posts.forEach { post ->
                post.author = authorsMap[post.authorId]
            }
        }

        // Only posts whose type is exactly "VIDEO" are added to posts.
        response.posts.filter { p ->
            p.type == "VIDEO"
        }.forEach { post ->
            thread.posts.add(Post.fromDataResponse(post))
        }
        // Save the model
        realm.copyToRealmOrUpdate(Thread.dataSource.fromInboxItem(thread))
        // Returns the built item, not the mapped object that was stored.
        return thread
    }

    fun decrementDurationLimit(model: InboxItem) {

        // Subtracts one inside a Realm write. Nothing stops the value from going below zero.
        model.executeInRealm { inboxThread ->
            inboxThread.durationLimit = inboxThread.durationLimit - 1
        }
    }
}
