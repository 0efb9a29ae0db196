/*
 * Realm-stored post record whose actions (reacting, marking viewed) and companion calls (uploading
 * content, attaching recorded content, removing posts) all go through a PostDataSource. The
 * companion is the ModelRepository for Post and builds a new PostDataSource on every dataSource
 * access. Instances reach that source through the same companion getter, so each call works with
 * its own fresh data source.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.PostDataSource
import com.welvotec.unicorn.enums.PostStatus
import com.welvotec.unicorn.network.responses.UploadInfoResponse
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Post: RealmObject(), Model<Post> {
    /**
     * Forwards to the companion getter, so every Post uses the same kind of source as its
     * repository, whichever object it is read on.
     */
    override val dataSource: ModelDataSource<Post>
        get() = Companion.dataSource

    /**
     * The companion doubles as the repository, passing the Post class to ModelRepository.
     */
    companion object : ModelRepository<Post>(Post::class.java) {
        fun uploadContent(
            thread: Thread,
            creationTimestamp: Long,
            postSessionId: String,
            contentKeys: List<String>
        ): UploadInfoResponse {
            // The shared data source is typed as ModelDataSource<Post>, so upload calls cast it to
            // PostDataSource; the cast holds because getDataSource always builds one.
            return (dataSource as PostDataSource).remoteRequestUpload(
                thread,
                creationTimestamp,
                postSessionId,
                contentKeys
            )
        }

        /**
         * Sends the thread, creation timestamp and recorded content id to the remote create call;
         * nothing is returned to the caller.
         */
        fun attachRecordedContent(
            thread: Thread,
            creationTimeStamp: Long,
            recordedContentId: String
        ) {
            (dataSource as PostDataSource).remoteCreate(
                thread,
                creationTimeStamp,
                recordedContentId
            )
        }

        /**
         * Only the remote delete call runs here; this method does not touch any local Realm copy
         * of the post.
         */
        fun removePost(postId: String) {
            (dataSource as PostDataSource).remoteDeleteUpload(postId)
        }

        /**
         * No instance is cached: each read returns a new PostDataSource.
         */
        override val dataSource: ModelDataSource<Post> get() {
            return PostDataSource()
        }
    }

    /**
     * Satisfies Model by exposing the Realm primary key.
     */
    override val primaryId: String
        get() = id

    @PrimaryKey
    open var id = ""

    open var threadId = ""

    /**
     * Both timestamps default to the moment the object is built until they are overwritten.
     */
    open var createdAt = Date()
    open var updatedAt = Date()

    open var type = ""

    open var author: User? = User()

    open var commentCount = 0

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
     * Realm persists only the backing code; reads convert it through PostStatus.valueOf and writes
     * store value.code.
     */
    var postStatus: PostStatus
        get() = PostStatus.valueOf(_postStatus)
        set(value) {
            _postStatus = value.code
        }

    /**
     * Defaults to construction time, not to an actual server sync.
     */
    override var lastServerSync: Date? = Date()

    /**
     * Sends the ON_IT reaction.
     */
    fun onIt() {
        (dataSource as PostDataSource).react(this, ReactionType.ON_IT, false)
    }

    /**
     * Sends LIKE with the final flag false; undoLike is the same call with true.
     */
    fun like() {
        (dataSource as PostDataSource).react(this, ReactionType.LIKE, false)
    }

    /**
     * Removes the LIKE reaction.
     */
    fun undoLike(){
        (dataSource as PostDataSource).react(this, ReactionType.LIKE, true)
    }


    /**
     * Only delegates to the data source; the viewed field is not changed here.
     */
    fun markAsViewed() {
        (dataSource as PostDataSource).view(this)
    }
}
