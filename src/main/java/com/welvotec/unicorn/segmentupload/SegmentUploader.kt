/*
 * Uploads a recording's video segments as separate PUT requests through the upload service, then
 * asks the server to publish them as a post or a new thread once every segment has finished.
 * process() checks the recording, registers a TapeUpload and shows a progress notification, then
 * queues one request per segment and registers a SegmentUpload for each in two shared maps.
 * Upload-service callbacks find their segment by upload id, add progress bytes to the stored
 * recording, and on completion or error re-judge the whole tape. One segment error stops the rest
 * and marks the recording ERROR; all successes lead to completeUpload, which validates and
 * publishes. Outcomes go to the companion delegate, which must be assigned before any failure or
 * completion path runs.
 */
package com.welvotec.unicorn.segmentupload

import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.support.v4.app.NotificationCompat
import android.widget.Toast
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.R
import com.welvotec.unicorn.dal.models.Post
import com.welvotec.unicorn.dal.models.PostSession
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.SegmentsAsset
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.CancellationToken
import com.welvotec.unicorn.utils.DisplayUtils
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.realmAsync
import java.io.File
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.properties.Delegates
import net.gotev.uploadservice.BinaryUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadService
import net.gotev.uploadservice.UploadStatusDelegate

class SegmentUploader {
    companion object {
        val instance: SegmentUploader
            get() {
                // Holder's uploader is created only on the first read of this property, so every
                // caller shares one SegmentUploader.
                return uploaderLazy.value
            }

        private val uploaderLazy = lazy { Holder.uploader }

        /**
         * Delegates.notNull throws IllegalStateException if this is read before it is assigned, so
         * setDelegate must run before any upload can finish or fail.
         */
        var delegate: SegmentUploadConsumer.SegmentUploadDelegate by Delegates.notNull()

        // sharing the state between threads
        val uploads = ConcurrentHashMap<String, TapeUpload>()
        /**
         * Keyed by upload id, the key the status delegate receives; each value is the same object
         * stored in its tape's segmentUploads map, so a state written through either map is seen
         * through both.
         */
        private val segmentUploads = ConcurrentHashMap<String, SegmentUpload>()

        private var tag = "SegmentUploader"
    }

    private object Holder {
        val uploader = SegmentUploader()
    }

    /**
     * One delegate instance serves every queued request; it tells segments apart only by
     * uploadInfo.uploadId.
     */
    private val segmentUploadStatusDelegate = VideoUploadStatusDelegate()

    /**
     * The NotificationManager is fetched from the app context again on each access.
     */
    private val notificationManager: NotificationManager
        get() {
           return AppRegistry.instance.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }


    inner class VideoUploadStatusDelegate : UploadStatusDelegate {
        /**
         * Cancellation only logs and tracks, so the segment keeps its last state and the tape is
         * not re-judged.
         */
        override fun onCancelled(context: Context, uploadInfo: UploadInfo) {
            Logger.getInstance().debug("video upload[${uploadInfo.uploadId}] cancelled")
            Analytics.instance.trackWithSource("SegmentUploadCancelled", tag)
        }

        override fun onCompleted(context: Context, uploadInfo: UploadInfo, response: ServerResponse?) {
            Logger.getInstance().debug("video upload[${uploadInfo.uploadId}] completed")
            Analytics.instance.trackWithSource("SegmentUploadSuccess", tag)

            // The !! throws if the id was never registered; uploadSegments registers each id
            // before its request starts.
            val segmentUpload = segmentUploads[uploadInfo.uploadId]!!
            segmentUpload.state = UploadState.SUCCESS

            handleTerminalSegmentState(segmentUpload)
        }

        override fun onError(context: Context, uploadInfo: UploadInfo, response: ServerResponse?, exception: Exception?) {
            Logger.getInstance().error("video upload[${uploadInfo.uploadId}] error: $exception")
            Analytics.instance.trackWithSource("SegmentUploadError", tag)

            val segmentUpload = segmentUploads[uploadInfo.uploadId]!!
            segmentUpload.state = UploadState.ERROR

            handleTerminalSegmentState(segmentUpload)
        }

        override fun onProgress(context: Context, uploadInfo: UploadInfo) {
            Logger.getInstance().debug("video upload[${uploadInfo.uploadId}] in progress")

            val segmentUpload = segmentUploads[uploadInfo.uploadId]!!
            segmentUpload.state = UploadState.STARTED

            // Only the growth since the last report is added, so the recording sums progress
            // across all segments: a segment that reported 300 bytes and now reports 500 adds 200.
            RecordedContent.findById(segmentUpload.recordedContentId).updateModel {
                it.uploadedBytes += (uploadInfo.uploadedBytes - segmentUpload.uploadedBytes)
            }

            segmentUpload.uploadedBytes = uploadInfo.uploadedBytes
        }
    }

    /**
     * Synchronized, so only one recording is validated, prepared and queued at a time on this
     * instance.
     */
    @Synchronized
    fun process(recordedContent: RecordedContent, cancellationToken: CancellationToken) {
        try {
            // Cancellation is re-checked before each step, so a token cancelled after preparation
            // skips the requests but keeps the registered TapeUpload, the notification and the
            // STARTED state.
            if (!cancellationToken.isCancelled() && validateRecordedContent(recordedContent)) {
                if (!cancellationToken.isCancelled()) {
                    prepareRecordedContent(recordedContent)
                }
                if (!cancellationToken.isCancelled()) {
                    uploadSegments(recordedContent)
                }
            }
       } catch (e: Exception) {
            Analytics.instance.trackWithSource("SegmentUploadError", tag, mapOf("Exception" to e.localizedMessage))
            Logger.getInstance().error("exception: $e")
            e.printStackTrace()

           // Every failure, including a SegmentUploadException from uploadSegments, is rethrown as
           // a new one carrying only the recording id.
           throw SegmentUploadException(recordedContent.id)
       }
    }

    /**
     * Does nothing for an unknown id; otherwise stops every request already registered for that
     * recording.
     */
    fun cancel(recordedContentId: String) {
        uploads[recordedContentId]?.cancelAll()
    }

    private fun validateRecordedContent(recordedContent: RecordedContent) : Boolean {
        Analytics.instance.trackWithSource("ValidateRecordedContent", tag)
        // DELETED is the only state that blocks an upload here.
        if (recordedContent.uploadState == UploadState.DELETED) {
            Analytics.instance.trackWithSource("BlockUpload", tag, mapOf("UploadState" to "Deleted"))
            return false
        }

        return true
    }

    private fun prepareRecordedContent(recordedContent: RecordedContent) {
        // Account and recipients are captured now because validateCompleteUpload checks them later
        // from this object rather than from the stored recording.
        val tapeUpload  = TapeUpload(
                recordedContent.id,
                recordedContent.preferredAccountId,
                recordedContent.recipients.toList()
        )

        // Must come before uploadSegments, which reads this entry with !!; processing the same id
        // again replaces the earlier entry.
        uploads[recordedContent.id] = tapeUpload

        // A null recording title falls back to its thread's title; an empty result selects the
        // message without a title.
        val threadTitle = recordedContent.title ?: Thread.findById(recordedContent.threadId).title

        val notificationMessage = if(threadTitle.isEmpty()) {
            DisplayUtils.getString(R.string.notifications_progress_message_empty_title)
        } else {
            String.format(DisplayUtils.getString(R.string.notifications_progress_message), threadTitle)
        }

        val context = AppRegistry.instance.context

        // The id comes from the recording id's hash, so repeated uploads of one recording reuse
        // one notification; setProgress(0, 0, true) makes the bar indeterminate.
        notificationManager.notify(tapeUpload.hashCode,
          NotificationCompat.Builder(context, "com.welvotec.unicorn.uploads").run {
              setColor(Color.BLUE)
              setContentTitle(notificationMessage)
              setContentText(context.resources.getString(R.string.app_name))
              setProgress(0, 0, true)
              setSmallIcon(R.drawable.img_logo)
              build()
          })

        recordedContent.updateModel {
            it.uploadState = UploadState.STARTED
        }
    }

    private fun uploadSegments(recordedContent: RecordedContent) {
        try {
            // The session id is stored as the tape's userId; completeUpload uses it to read the
            // session's content keys and to publish.
            val postSession = PostSession.create()
            val tapeUpload = uploads[recordedContent.id]!!

            tapeUpload.userId = postSession.id

            Analytics.instance.trackWithSource("SegmentUploadStart", tag)

            // The recording's segments become its segments asset, which pairs them with the session
            SegmentsAsset.dataSource.updateSegments(recordedContent.id, recordedContent.videoUris,
                    recordedContent.photoUris, recordedContent.videoLengths, recordedContent.finalDuration)
            val segments = SegmentsAsset.findById(recordedContent.id).mapTo(postSession)
            // Holding the tape's map lock while queueing keeps terminal callbacks from judging the
            // tape before every segment is registered.
            synchronized(tapeUpload.segmentUploads) {
            segments.forEachIndexed { index, segmentUri ->
                Analytics.instance.trackWithSource("SegmentUpload", tag, mapOf("Index" to index, "Segments" to segments.size))

                val uploadId = UUID.randomUUID().toString()

                val segmentUpload = SegmentUpload(recordedContent.id, uploadId)

                // The segment is registered before startUpload is called. The status delegate
                // looks the id up in both maps, so every callback finds its entry.
                tapeUpload.segmentUploads[uploadId] = segmentUpload
                tapeUpload.state = UploadState.STARTED

                segmentUploads[uploadId] = segmentUpload

                // The request id is the key registered above, so callbacks resolve to this
                // segment; retries are capped at 2 and the service shows no notification of its
                // own.
                BinaryUploadRequest(AppRegistry.instance.context, uploadId, segmentUri.remote)
                  .setFileToUpload(segmentUri.local)
                  .setMethod("PUT")
                  .addHeader("Content-Type", "video/mp4")
                  .setNotificationConfig(null)
                  .setMaxRetries(2)
                  .setDelegate(segmentUploadStatusDelegate)
                  .startUpload()

                val video = RecordedContent.findById(recordedContent.id)

                // totalBytes grows by each segment file's size, giving the total that the progress
                // deltas count toward.
                video.updateModel {
                    it.totalBytes += File(segmentUri.local).length()
                }
            }
            }
        } catch (e: Exception) {
            Analytics.instance.trackWithSource("SegmentUploadFailure", tag)
            Logger.getInstance().error("something went wrong uploading content: $e")
            throw SegmentUploadException(recordedContent.id)
        }
    }

    /**
     * Each failing check reports onUploadFailed itself, so the caller only skips publishing; the
     * last three checks apply only when the recording has no thread yet.
     */
    private fun validateCompleteUpload(upload: TapeUpload): Boolean {
        val recordedContent = RecordedContent.findById(upload.recordedContentId)
        val finalDuration = recordedContent.finalDuration
        val recordedContentId = recordedContent.id

        // A zero duration is treated as missing.
        if (finalDuration == 0L) {
            Analytics.instance.trackWithSource("BlockUpload", tag, mapOf("Reason" to "FinalDuration_Null"))
            delegate.onUploadFailed(recordedContentId)
            return false
        }

        if (recordedContent.threadId.isEmpty()) {
            if (upload.preferredAccountId.isNullOrEmpty()) {
                Analytics.instance.trackWithSource("BlockUpload", tag, mapOf("Reason" to "EmptyPreferredAccountId", "NewThread" to true))
                delegate.onUploadFailed(recordedContentId)
                return false
            }

            if (upload.recipients == null || upload.recipients.isEmpty()) {
                Analytics.instance.trackWithSource("BlockUpload", tag, mapOf("Reason" to "EmptyRecipients", "NewThread" to true))
                delegate.onUploadFailed(recordedContentId)
                return false
            }

            if(recordedContent.template?.name == null) {
                Analytics.instance.trackWithSource("BlockUpload", tag, mapOf("Reason" to "EmptyTemplate", "NewThread" to true))
                delegate.onUploadFailed(recordedContentId)
                return false
            }
        }
        return true
    }

    private fun completeUpload(upload: TapeUpload) {
        Analytics.instance.trackWithSource("CompleteUpload", tag)

        if(validateCompleteUpload(upload)) {
            val recordedContent = RecordedContent.findById(upload.recordedContentId)
            val finalDuration = recordedContent.finalDuration
            val recordedContentId = recordedContent.id

            // Milliseconds become whole seconds, rounded half up: 12500 gives 13, 12499 gives 12.
            val duration = Math.round(finalDuration / 1000.0)
            val threadId = recordedContent.threadId

            realmAsync {
                val response = this.await {
                    val contentKeys = PostSession.findById(upload.userId).contentKeys.toList()
                    // An empty thread id creates a new thread from the recording; otherwise the
                    // content is posted to the existing thread with the rounded duration.
                    when {
                        threadId.isEmpty() -> Thread.uploadRecording(recordedContentId, upload.userId, contentKeys.toMutableList())
                        else -> Post.uploadContent(Thread.findById(threadId), duration, upload.userId, contentKeys)
                    }
                }

                // A null response counts as failure: a toast is shown, the recording is marked
                // ERROR and the delegate is told; exceptions reach onError, which does the same
                // without the toast.
                if (response == null) {
                    val context = AppRegistry.instance.context
                    val errorMessage = context.resources.getString(R.string.toast_upload_fail)
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()

                    val video = RecordedContent.findById(upload.recordedContentId)

                    video.updateModel {
                        it.uploadState = UploadState.ERROR
                    }

                    delegate.onUploadFailed(upload.recordedContentId)
                    return@realmAsync
                }

                delegate.onUploadCompleted(recordedContentId)
            }.onError { exception ->
                Logger.getInstance().error("error creating new post: $exception")

                val video = RecordedContent.findById(upload.recordedContentId)

                video.updateModel {
                    it.uploadState = UploadState.ERROR
                }

                delegate.onUploadFailed(upload.recordedContentId)
            }
        }
    }

    /**
     * Runs on every completed or errored segment and decides from all of the tape's segments
     * whether the tape has failed, succeeded or is still running.
     */
    private fun handleTerminalSegmentState(segmentUpload: SegmentUpload) {
        val upload = uploads[segmentUpload.recordedContentId]!!
        upload.segmentUploads[segmentUpload.uploadId]!!.state = segmentUpload.state

        val segmentUploads = upload.segmentUploads

        // Each scan holds the map's lock, as a synchronized map needs while iterating. With states
        // SUCCESS, STARTED and SUCCESS neither flag is set and nothing happens; once the middle
        // one succeeds, allSuccess is true.
        val anyError = synchronized(segmentUploads) { segmentUploads.any { segmentUpload ->
            segmentUpload.value.state == UploadState.ERROR
        } }

        val allSuccess = synchronized(segmentUploads) { segmentUploads.all { segmentUpload ->
            segmentUpload.value.state == UploadState.SUCCESS
        } }

        // An empty map counts as failure; this must be tested first because all() is true on an
        // empty map.
        if (anyError || segmentUploads.isEmpty()) {
            Analytics.instance.trackWithSource("TapeUploadFailure", tag)

            // Keys are copied under the lock and stopped outside it.
            for (key in synchronized(segmentUploads) { segmentUploads.keys.toList() }) {
                UploadService.stopUpload(key)
            }

            val video = RecordedContent.findById(segmentUpload.recordedContentId)
            video.updateModel {
                it.uploadState = UploadState.ERROR
            }

            delegate.onUploadFailed(segmentUpload.recordedContentId)
        } else if (allSuccess) {
            Analytics.instance.trackWithSource("TapeUploadSuccess", tag)

            val video = RecordedContent.findById(segmentUpload.recordedContentId)
            video.updateModel {
                it.uploadState = UploadState.SUCCESS
            }

            // The recording is marked SUCCESS before publishing; completeUpload may later set it
            // to ERROR.
            completeUpload(upload)
        }
    }

    class TapeUpload(
      val recordedContentId: String,
      val preferredAccountId: String?,
      val recipients: List<String>?
    ) {
        /**
         * Notification id for this tape; it depends only on the recording id, so it stays stable
         * across uploads.
         */
        val hashCode: Int = recordedContentId.hashCode()
        var state: UploadState = UploadState.NOT_STARTED
        /**
         * Iteration over this map must synchronize on the map itself, which every scan in this
         * class does.
         */
        val segmentUploads: MutableMap<String, SegmentUpload> =
          Collections.synchronizedMap(mutableMapOf())
        /**
         * Holds the PostSession id; it stays empty until uploadSegments runs.
         */
        var userId: String = ""


        /**
         * Copies the keys under the lock, then asks the service to stop each request outside it.
         */
        fun cancelAll() {
            synchronized(segmentUploads) { segmentUploads.keys.toList() }.forEach { key ->
                UploadService.stopUpload(key)
            }
        }
    }

    class SegmentUpload(
      val recordedContentId: String,
      val uploadId: String
    ) {
        var state: UploadState = UploadState.NOT_STARTED
        /**
         * Last byte count reported for this segment, kept so onProgress can add only the
         * difference.
         */
        var uploadedBytes: Long = 0L
    }
}

/**
 * Lets callers write SegmentUploader.getInstance().
 */
fun SegmentUploader.Companion.getInstance(): SegmentUploader = instance

/**
 * The only shown way to assign the companion's notNull delegate.
 */
fun SegmentUploader.Companion.setDelegate(delegate: SegmentUploadConsumer.SegmentUploadDelegate) {
    this.delegate = delegate
}

fun SegmentUploader.TapeUpload.getHashCode(): Int = hashCode
