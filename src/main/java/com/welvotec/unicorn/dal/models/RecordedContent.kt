package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.RecordedContentDataSource
import com.welvotec.unicorn.enums.MediaAssetType
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.storage.Storage
import com.welvotec.unicorn.utils.ThreadedRealmManager
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * One recording, from the camera to its upload: its segments and final files, where it goes (a new
 * thread for the recipients, or a post in threadId) and how far its upload got.
 */
open class RecordedContent : RealmObject(), Model<RecordedContent> {
    @PrimaryKey
    var id: String = ""

    var title: String? = null

    // Empty for a recording that starts a new thread
    var threadId: String = ""

    var parentId: String = ""

    // The post made for this recording, once the server created it
    var postId: String? = null

    var template: Template? = null

    /**
     * Starts at 90 for a new recording.
     */
    var durationLimit: Int = 90

    var isShared: Boolean = false

    var uploadInfo: UploadInfo? = null

    var uploadSessionId: String? = null

    var preferredAccountId: String? = null

    // Preferred account ids of the recipients of a new thread
    var recipients: RealmList<String> = RealmList()

    var videoUris: RealmList<String> = RealmList()

    var photoUris: RealmList<String> = RealmList()

    var videoLengths: RealmList<Long> = RealmList()

    var finalVideoUri: String? = null

    var finalPhotoUri: String? = null

    var finalDuration: Long = 0

    var uploadedBytes: Long = 0

    var totalBytes: Long = 0

    var createdAt: Date = Date()

    // UploadState and MediaAssetType are stored by ordinal
    var _uploadState: Int = UploadState.NOT_STARTED.ordinal

    var _mediaAssetType: Int = MediaAssetType.UNKNOWN.ordinal

    override var lastServerSync: Date? = Date()

    /**
     * Reordering or inserting UploadState constants changes what stored ordinals mean, and an
     * out-of-range ordinal throws here.
     */
    var uploadState: UploadState
        get() = UploadState.values()[_uploadState]
        set(value) {
            _uploadState = value.ordinal
        }

    /**
     * The same ordinal rule holds for MediaAssetType.
     */
    var mediaAssetType: MediaAssetType
        get() = MediaAssetType.values()[_mediaAssetType]
        set(value) {
            _mediaAssetType = value.ordinal
        }

    /**
     * Settable, and setting it changes id, the primary key.
     */
    override var primaryId: String
        get() = id
        set(value) { id = value }

    override val dataSource: ModelDataSource<RecordedContent>
        get() = RecordedContentRepository.dataSource

    // Notifications about this recording share one id, so each replaces the one before
    val notificationId: Int
        get() = id.hashCode()

    /**
     * Derived from the id only, so it stays the same as long as the id does, and equals
     * notificationId.
     */
    val contentVersion: Int
        get() = id.hashCode()

    /**
     * Whole percent, rounded down: 512 of 2048 bytes gives 25, and 0 while totalBytes is 0.
     */
    val uploadProgressPercent: Long
        get() = if (totalBytes > 0) uploadedBytes * 100 / totalBytes else 0

    // The server already holds this recording's media (its post's upload status)
    val isMediaReady: Boolean
        get() = postId != null && (dataSource as RecordedContentDataSource).checkUploadStatus(this)

    /**
     * Unlike the companion's isUploadable, a finished upload doesn't count here, only pending and
     * failed ones.
     */
    val isUploadable: Boolean
        get() = uploadState != UploadState.DELETED && uploadState != UploadState.SUCCESS

    // The recorded file, before processing
    fun getVideoPath(): String = videoUris.first()!!

    // The recorded segments are still there to process (again, when an upload is retried)
    fun needsProcessing(): Boolean = videoUris.isNotEmpty()

    fun isAwaitingQueue(): Boolean = uploadState == UploadState.PROCESSING

    /**
     * Creates the new thread (or the post in threadId) on the server; its answer stores the upload
     * URLs in uploadInfo and the post id.
     */
    fun requestUpload() = if (threadId.isEmpty()) Thread.remind(id)
        else Post.attachRecordedContent(Thread.findById(threadId), Math.round(finalDuration / 1000.0), id)

    fun markUploadComplete() {
        updateModel { it.uploadState = UploadState.SUCCESS }
    }

    /**
     * The media asset stored under this recording's id.
     */
    val asset: RealmObject?
        get() = when (mediaAssetType) {
            MediaAssetType.VIDEO -> VideoAsset.getById(id)
            MediaAssetType.SEGMENTS -> SegmentsAsset.getById(id)
            MediaAssetType.UNKNOWN -> null
        }

    /**
     * Deletes the recording's files from disk.
     */
    fun releaseResources() {
        // Removes the whole directory named after the id; the stored record stays.
        Storage.CAPTURED_MEDIA.getFile(id).deleteRecursively()
    }

    // The video to preview: the processed one once there is one
    val path: String
        get() = finalVideoUri ?: videoUris.firstOrNull() ?: ""

    fun save() = dataSource.save(this)

    // A local refresh: this thread's Realm reads the latest stored state of the record
    fun refresh() = ThreadedRealmManager.getRealm().refresh()

    companion object RecordedContentRepository : ModelRepository<RecordedContent>(RecordedContent::class.java) {
        // Created on first use.
        override val dataSource: ModelDataSource<RecordedContent> by lazy { RecordedContentDataSource() }

        // The uploads list shows pending, failed and sent recordings, not the deleted ones
        fun isUploadable(recordedContent: RecordedContent): Boolean = recordedContent.uploadState != UploadState.DELETED
    }
}
