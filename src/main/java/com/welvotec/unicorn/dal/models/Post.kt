package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.DataSource
import com.welvotec.unicorn.dal.datasources.PostDataSource
import com.welvotec.unicorn.enums.PostStatus
import com.welvotec.unicorn.network.responses.UploadInfoResponse
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Post: RealmObject(), Model<Post> {
    override val dataSource: DataSource<Post>
        get() = Companion.getDataSource()

    companion object : ModelRepository<Post>(Post::class.java) {
        fun uploadContent(
            thread: Thread,
            creationTimestamp: Long,
            postSessionId: String,
            contentKeys: List<String>
        ): UploadInfoResponse {
            // The shared data source is typed as DataSource<Post>, so upload calls cast it to
            // PostDataSource; the cast holds because getDataSource always builds one.
            return (getDataSource() as PostDataSource).remoteRequestUpload(
                thread,
                creationTimestamp,
                postSessionId,
                contentKeys
            )
        }

        fun attachRecordedContent(
            thread: Thread,
            creationTimeStamp: Long,
            recordedContentId: String
        ) {
            (getDataSource() as PostDataSource).remoteCreate(
                thread,
                creationTimeStamp,
                recordedContentId
            )
        }

        fun removePost(postId: String) {
            (getDataSource() as PostDataSource).remoteDeleteUpload(postId)
        }

        // The other names callers use for the members above
        fun delete(postId: String) = removePost(postId)

        val companion: Companion
            get() = this

        fun create(thread: Thread, duration: Long, postSessionId: String, contentKeys: List<String>) =
            uploadContent(thread, duration, postSessionId, contentKeys)

        override val dataSource: DataSource<Post> get() {
            // A new PostDataSource is built on every call, so each companion helper and each
            // dataSource read gets its own instance.
            return PostDataSource()
        }
    }

    override val primaryId: String
        get() = id

    @PrimaryKey
    open var id = ""

    open var threadId = ""

    open var createdAt = Date()
    open var updatedAt = Date()

    open var type = ""

    open var author: User? = User()

    open var commentCount = 0

    /**
     * -1 is the default until a duration is set.
     */
    open var duration: Int = -1

    open var previewImageUrl: String = ""

    open var videoUrl: String = ""

    open var gifSmsUrl: String? = null

    open var streamUrl: String? = null

    open var viewed = false

    open var reaction: Reaction? = null

    open var reactions = RealmList<Reaction>()

    open var views = 0

    open var totalReactions: Int = 0

    // Stored as the status code, exposed through postStatus
    private var _postStatus = PostStatus.READY.code

    /**
     * Realm persists only _postStatus; this property is a computed view over it, and valueOf maps
     * the stored code back to a PostStatus.
     */
    var postStatus: PostStatus
        get() = PostStatus.valueOf(_postStatus)
        set(value) {
            _postStatus = value.code
        }

    /**
     * Starts at the creation time of this object.
     */
    override var lastServerSync: Date? = Date()

    /**
     * Sends the ON_IT reaction.
     */
    fun onIt() {
        (dataSource as PostDataSource).react(this, ReactionType.ON_IT, false)
    }

    fun like() {
        (dataSource as PostDataSource).react(this, ReactionType.LIKE, false)
    }

    /**
     * Removes the LIKE reaction.
     */
    fun undoLike(){
        (dataSource as PostDataSource).react(this, ReactionType.LIKE, true)
    }


    // The other names callers use for the fields above
    fun markAsViewed() {
        (dataSource as PostDataSource).view(this)
    }

    // The post a reply or the comment screen points at
    fun target(): String = id

    val threadPostId: String
        get() = id

    val likes: Int
        get() = totalReactions

    fun readId(): String = id

    fun readPrimaryId(): String = id

    fun getPrimaryKey(): String = id

    fun readThreadId(): String = threadId

    fun readAuthor(): User? = author

    fun readCreatedAt(): Date = createdAt

    fun readCommentCount(): Int = commentCount

    @JvmName("commentCountOf")
    fun getCommentCount(): Int = commentCount

    fun readTotalReactions(): Int = totalReactions

    fun readReactions(): RealmList<Reaction> = reactions

    fun readReaction(): Reaction? = reaction

    fun readViews(): Int = views

    fun readViewed(): Boolean = viewed

    fun readDuration(): Int = duration

    fun readStatus(): PostStatus = postStatus

    fun readGifSmsUrl(): String? = gifSmsUrl

    fun readVideoUrl(): String = videoUrl

    fun readStreamUrl(): String? = streamUrl

    fun setPrimaryId(value: String) { id = value }

    fun updateId(value: String) { id = value }

    fun updateThreadId(value: String) { threadId = value }

    @JvmName("authorOf")
    fun setAuthor(value: User?) { author = value }

    @JvmName("durationOf")
    fun setDuration(value: Int) { duration = value }

    fun updateCreatedAt(value: Date) { createdAt = value }

    fun updateReaction(value: Reaction?) { reaction = value }

    fun view(value: Boolean) { viewed = value }

    @JvmName("viewsOf")
    fun setViews(value: Int) { views = value }

    fun updateType(value: String) { type = value }

    fun updatePreviewImageUrl(value: String) { previewImageUrl = value }

    fun updateVideoUrl(value: String) { videoUrl = value }

    fun updateGifSmsUrl(value: String?) { gifSmsUrl = value }

    fun updateStreamUrl(value: String?) { streamUrl = value }

    @JvmName("totalReactionsOf")
    fun setTotalReactions(value: Int) { totalReactions = value }

    @JvmName("postStatusOf")
    fun setPostStatus(value: PostStatus) { postStatus = value }

    @JvmName("commentCountOf")
    fun setCommentCount(value: Int) { commentCount = value }
}
