/*
 * Tests the data layer against the test server: fetching a thread into local storage, posting
 * comments, liking and undoing, updating titles, and storing recorded media with their upload
 * URLs. fetchedThread logs in, creates Bob and a thread with the requested post count, and fetches
 * it as the player does; the thread tests then read the stored models through findById and the
 * data sources. waitUntil takes a description and polls until server and local state agree.
 */
package com.welvotec.unicorn

import com.welvotec.unicorn.dal.datasources.ThreadDataSource
import com.welvotec.unicorn.dal.datasources.ThreadTitleUpdateConsumer
import com.welvotec.unicorn.dal.models.Comment
import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.dal.models.ReactionType
import com.welvotec.unicorn.dal.models.SegmentsAsset
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.UploadInfo
import com.welvotec.unicorn.dal.models.VideoAsset
import com.welvotec.unicorn.enums.PostStatus
import com.welvotec.unicorn.network.requests.UpdateTitleRequest
import com.welvotec.unicorn.services.UploadPaths
import com.welvotec.unicorn.transactions.WriteTransaction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ThreadDataTest : DataJobs() {
    lateinit var me: String
    lateinit var bob: String

    /** A thread Bob started to the logged-in user, fetched as the player does; returns its id. */
    fun fetchedThread(posts: Int = 1): String {
        // me and bob are set only here, so tests must call fetchedThread before reading them.
        me = logIn()
        bob = server.createUser("bob@example.com", "secret1", "Bob", "Ray")
        val threadId = server.createThread(bob, "Hello", listOf(me))
        // createThread makes the first post, so posts = 2 adds one more; a count below 1 adds
        // none, since repeat runs zero times.
        repeat(posts - 1) { server.addPost(bob, threadId) }
        // blockingGet waits until the fetch has completed and stored the thread.
        Thread.dataSource.fetchThread(threadId).blockingGet()
        return threadId
    }

    @Test
    fun fetchingAThreadStoresItWithItsPosts() {
        val threadId = fetchedThread(posts = 2)
        val thread = Thread.findById(threadId)
        val remote = server.thread(threadId)!!
        assertEquals("Hello", thread.title)
        assertEquals(bob, thread.author!!.id)
        // Stored posts must keep the server's order.
        assertEquals(remote.posts.map { it.id }, thread.posts.map { it.id })
        // Index 1 is the post added by addPost.
        val post = thread.posts[1]!!
        val remotePost = remote.posts[1]
        assertEquals(threadId, post.threadId)
        assertEquals(remotePost.videoUrl, post.videoUrl)
        assertEquals(remotePost.previewImageUrl, post.previewImageUrl)
        assertEquals(remotePost.gifSmsUrl, post.gifSmsUrl)
        assertEquals("VIDEO", post.type)
        assertEquals(bob, post.author!!.id)
        assertEquals(PostStatus.READY, post.postStatus)
    }

    @Test
    fun aPostedCommentIsStoredFromTheServerAndListed() {
        val postId = Thread.findById(fetchedThread()).posts.single()!!.id
        Comment.dataSource.postComment(postId, "Nice one")
        waitUntil("the comment on the server") { server.comments(postId).size == 1 }
        val remote = server.comments(postId).single()
        // the pending copy gives way to the server's
        waitUntil("the stored comment") {
            Comment.dataSource.findAllByPostId(postId).map { it.id } == listOf(remote.id)
        }
        // blockingFirst takes the first list emitted by the fetch.
        val listed = Comment.dataSource.fetchComments(postId).blockingFirst()
        assertEquals(listOf("Nice one"), listed.map { it.message })
        assertEquals(listOf(remote.id), Comment.dataSource.findAllByPostId(postId).map { it.id })
    }

    @Test
    fun aLikeAndItsUndoReachTheServer() {
        val postId = Thread.findById(fetchedThread()).posts.single()!!.id
        Post.findById(postId).like()
        // Both sides must agree: the server records the like and the stored post counts one
        // reaction.
        waitUntil("the like") { server.post(postId, me)!!.reaction == "LIKE" && Post.findById(postId).totalReactions == 1 }
        assertEquals(ReactionType.LIKE, Post.findById(postId).reaction!!.type)
        Post.findById(postId).undoLike()
        waitUntil("the undo") { server.post(postId, me)!!.reaction == null && Post.findById(postId).totalReactions == 0 }
        assertNull(Post.findById(postId).reaction)
    }

    @Test
    fun aNewTitleReachesTheServerAndTheStoredThread() {
        val threadId = fetchedThread()
        Thread.dataSource.updateTitle(threadId, "Plans")
        waitUntil("the title") { server.thread(threadId)!!.title == "Plans" && Thread.findById(threadId).title == "Plans" }
    }

    @Test
    fun aTitleTheServerRefusesIsNotStored() {
        val threadId = fetchedThread()
        // the server's answer to a blank title, as updateTitle hands it to the consumer
        val refused = (Thread.dataSource as ThreadDataSource).restClient.updateTitle(threadId, UpdateTitleRequest(" ")).blockingFirst()
        assertEquals(400, refused.code())
        // The refused response is handed to the consumer by hand, and the stored title must stay
        // "Hello".
        ThreadTitleUpdateConsumer<Unit>(threadId, " ").accept(refused)
        assertEquals("Hello", Thread.findById(threadId).title)
    }

    @Test
    fun recordedMediaKeepPhotosAndVideosApartAndPairThemWithTheirUploadUrls() {
        // Stores videos and photos under the id "rc1" in separate lists, which must come back
        // apart and in order.
        SegmentsAsset.dataSource.updateSegments("rc1", listOf("v1.mp4", "v2.mp4"), listOf("p1.jpg", "p2.jpg"), listOf(3L, 4L), 7L)
        val segments = SegmentsAsset.findById("rc1")
        assertEquals(listOf("v1.mp4", "v2.mp4"), segments.videoUris.toList())
        assertEquals(listOf("p1.jpg", "p2.jpg"), segments.photoUris.toList())

        // Writes both rows in one transaction; copyToRealmOrUpdate replaces any row with the same
        // id.
        WriteTransaction.execute { realm ->
            realm.copyToRealmOrUpdate(VideoAsset().apply { id = "rc2"; finalPhotoUri = "f.jpg"; finalVideoUri = "f.mp4" })
            realm.copyToRealmOrUpdate(UploadInfo().apply { id = "rc2"; imageUrl = "http://h/i"; videoUrl = "http://h/v"; postId = "p9" })
        }
        // as TapeUploadJobService pairs the files with their upload URLs
        assertEquals(listOf(UploadPaths("f.jpg", "http://h/i"), UploadPaths("f.mp4", "http://h/v")),
                VideoAsset.findById("rc2").mapTo(UploadInfo.findById("rc2")))
    }
}
