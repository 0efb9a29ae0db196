/*
 * Runs the upload of one recorded content as a JobScheduler job, from scheduling through a final
 * success or error notification. The companion keeps two shared maps that point to the same
 * TapeUpload: uploads is keyed by recorded content id and binaryUploads by the id the upload
 * service returns. scheduleJob puts the ids into job extras. onStartJob checks them, registers a
 * TapeUpload, shows a progress notification and runs startUpload off the main path.
 * uploadMediaFiles starts one or two binary PUTs, and the delegates update the tape's states and
 * call handleTerminalState, which marks success or failure and finishes the job. The uploads entry
 * must exist before any of these steps, since most of them read it with !!.
 */
package com.welvotec.unicorn.services

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Parcel
import android.os.PersistableBundle
import android.support.v4.app.NotificationCompat
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.R
import com.welvotec.unicorn.activities.UploadSessionActivity
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.VideoAsset
import com.welvotec.unicorn.dal.models.executeInRealm
import com.welvotec.unicorn.dialogs.CancelledUploadRegistry
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.events.DismissEvent
import com.welvotec.unicorn.network.ApiCall
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.DisplayUtils
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.ThreadedRealmManager
import com.welvotec.unicorn.utils.realmAsync
import net.gotev.uploadservice.BinaryUploadRequest
import net.gotev.uploadservice.ServerResponse
import net.gotev.uploadservice.UploadInfo
import net.gotev.uploadservice.UploadService
import net.gotev.uploadservice.UploadStatusDelegate
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.ConcurrentHashMap

class TapeUploadJobService: JobService() {
    /**
     * Per-job upload state. params is what jobFinished needs to end the job, and contentVersion is
     * the id of every notification posted for this tape, so the progress, error and success
     * notifications replace one another.
     */
    class TapeUpload(
        val recordedContentId: String,
        val params: JobParameters,
        val contentVersion: Int,
        val accountId: String?,
        val recordedContentTo: List<String>?
    ) {
        /**
         * Written only by the image delegate. It stays NOT_STARTED on the upload-session path,
         * where no image is sent.
         */
        var imageState = UploadState.NOT_STARTED
        var videoState = UploadState.NOT_STARTED

        /**
         * Ids returned by BinaryUploadRequest.startUpload, holding one on the session path and two
         * (image, then video) otherwise.
         */
        val uploadIds = ArrayList<String>()

        /**
         * Stops every binary upload that was started for this tape.
         */
        fun cancelUploads() {
            for (uploadId in uploadIds) {
              UploadService.stopUpload(uploadId)
            }
        }
    }

    companion object {
        /**
         * Holds one TapeUpload per recorded content id and is filled in onStartJob. A second job
         * for the same id replaces the earlier entry.
         */
        private val uploads = ConcurrentHashMap<String, TapeUpload>()
        /**
         * Lets the shared delegate instances find the owning TapeUpload from uploadInfo.uploadId,
         * since one delegate serves every tape.
         */
        private val binaryUploads = ConcurrentHashMap<String, TapeUpload>()

        /** Get ID to schedule job for given [RecordedContent.id] */
        fun getJobId(recordedContentId: String) = ("upload:${recordedContentId}").hashCode()

        /** Schedules the upload job of a processed recording; the form VideoProcessor calls. */
        fun startUpload(recordedContentId: String) = scheduleUpload(recordedContentId)

        /**
         * Reads the preferred account and recipients at scheduling time and stores them in the job
         * extras, so the job receives the values as they were when scheduled.
         */
        fun scheduleUpload(recordedContentId: String) {
            val recordedContent = RecordedContent.findById(recordedContentId)
            val context = AppRegistry.instance.context
            scheduleJob(context, recordedContentId, recordedContent.preferredAccountId, recordedContent.recipients)
        }

        /**
         * A JobInfo built with the job id from getJobId always gets the same id for a given
         * recorded content, so scheduling again replaces the pending job and cancelUpload can
         * cancel it by id alone.
         */
        private fun scheduleJob(
            context: Context,
            recordedContentId: String,
            accountId: String?,
            recordedContentTo: List<String>?
        ) {
            val uploadScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            val extras = PersistableBundle()
            extras.putString("recorded_content_id", recordedContentId)
            extras.putString("preferred_account_id", accountId)
            // A null recipient list is stored as a null array, which onStartJob reads back as
            // null.
            extras.putStringArray("recorded_content_to", recordedContentTo?.toTypedArray())

            val jobId = getJobId(recordedContentId)

            uploadScheduler.schedule(
                JobInfo.Builder(
                    jobId,
                    ComponentName(context.applicationContext, TapeUploadJobService::class.java)
                )
                    .setOverrideDeadline(0) // Perform job immediately
                    .setExtras(extras)
                    .build()
            )
        }

        /** Cancel upload and its scheduled job */
        fun cancelUpload(context: Context, recordedContentId: String) {
            // The entry exists only when a job for this id has started in this process. Otherwise
            // there is nothing to stop, and only the scheduled job is cancelled.
            val tapeUpload = uploads[recordedContentId]
            tapeUpload?.cancelUploads()

            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            jobScheduler.cancel(getJobId(recordedContentId))

            // The record becomes CANCELLED with both byte counters reset, whether or not an upload
            // was running.
            val recordedContent = RecordedContent.findById(recordedContentId)
            recordedContent.executeInRealm { content ->
                content.uploadState = UploadState.CANCELLED
                content.uploadedBytes = 0
                content.totalBytes = 0
            }
        }
    }

    private val logger by lazy { Logger.getInstance() }

    /**
     * Returning false tells JobScheduler there is no work. Returning true means the work goes on
     * asynchronously, and a jobFinished call (from onError, validateRecordedContent,
     * markUploadAsSuccess or markUploadAsFailure) must end it later.
     */
    override fun onStartJob(params: JobParameters): Boolean {
        val recordedContentId = params.extras.getString("recorded_content_id")
        logger.info("onStartJob id=$recordedContentId")

        // The registry lookup is compared with true, so an id missing from the registry counts as
        // not cancelled.
        if(CancelledUploadRegistry.CancelledUploads.getInstance()[recordedContentId] == true) {
            Analytics.instance
                .trackWithSource(
                    "BlockUpload",
                    "TapeUploadJobService",
                    mapOf(
                        "Reason" to "JobPreviouslyCancelled",
                        "Entry" to "onStartJob"
                    )
                )
            return false
        }

        // get with a nullable cast yields null when the key is absent, so both values are
        // optional.
        val preferredAccountId = params.extras.get("preferred_account_id") as String?
        val recordedContentTo = params.extras.get("recorded_content_to") as Array<String>?

        val recordedContent = RecordedContent.getById(recordedContentId)
        // Something went wrong, the recorded content should exist if we scheduled it properly.
        if(recordedContent == null) {
            Analytics.instance
                .trackWithSource(
                    "BlockUpload",
                    "TapeUploadJobService",
                    mapOf("RecordedContent" to "Null")
                )
            return false
        } else if(recordedContent.uploadState == UploadState.DELETED) {
            Analytics.instance
                .trackWithSource(
                    "BlockUpload",
                    "TapeUploadJobService",
                    mapOf("UploadState" to "Deleted")
                )
            return false
        }

        // Built from the job parameters and the record's contentVersion, which later becomes the
        // notification id.
        val tapeUpload =
            TapeUpload(
                recordedContentId,
                params,
                recordedContent.contentVersion,
                preferredAccountId,
                recordedContentTo?.toList()
            )
        // Registered before the async work starts, because validateRecordedContent rejects content
        // with no entry and every later step reads this map.
        uploads[recordedContentId] = tapeUpload

        // Create progress notification
        val context = AppRegistry.getInstance().context
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = NotificationCompat.Builder(context, "com.welvotec.unicorn.uploads")
        // Falls back to the thread's title when the recording has none. An empty title switches to
        // the message variant without a title.
        val title = recordedContent.title ?: Thread.findById(recordedContent.threadId).title
        val message = if(title.isEmpty()) {
            DisplayUtils.getString(R.string.notifications_progress_message_empty_title)
        } else {
            String.format(DisplayUtils.getString(R.string.notifications_progress_message), title)
        }


        builder.setColor(Color.BLUE)
        builder.setContentText(message)
        builder.setContentTitle(context.resources.getString(R.string.app_name))
        // A max and progress of 0 with indeterminate true shows a spinning bar with no percentage.
        builder.setProgress(0, 0, true)
        builder.setSmallIcon(R.drawable.img_logo)

        val notification = builder.build()
        notificationManager.notify(tapeUpload.contentVersion, notification)

        // Inside this class the unqualified call resolves to the private instance startUpload, not
        // the companion's startUpload. Any error thrown out of the async block is logged and
        // routed to onError.
        realmAsync {
            await {
                startUpload(recordedContentId)
            }
        }.onError {
            logger.error("error: $it")
            onError(recordedContentId)
        }

        return true
    }

    /**
     * Called when the system stops the job before jobFinished. The record is set to ERROR and an
     * error notification is shown.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        val recordedContentId = params.extras.getString("recorded_content_id")
        logger.info("onStopJob id=$recordedContentId")
        val recordedContent = RecordedContent.findById(recordedContentId)
        recordedContent.executeInRealm { content ->
            content.uploadState = UploadState.ERROR
        }
        // The params are written into a Parcel, and the first int read back from it is sent to
        // analytics as the reason.
        val parcel = Parcel.obtain()
        params.writeToParcel(parcel, 0)
        val reason = parcel.readInt()
        showErrorNotification(recordedContentId, "StopJob", reason)
        // false in jobFinished and false as the return value both ask JobScheduler not to
        // reschedule, so a stopped job is not retried by the system.
        jobFinished(params, false)
        return false
    }

    /**
     * A single instance shared by all tapes, so each callback must look up its tape in
     * binaryUploads by uploadId.
     */
    private val imageUploadStatusDelegate = ImageUploadStatusDelegate()
    inner class ImageUploadStatusDelegate : UploadStatusDelegate {
        // Changes no state and does not call handleTerminalState, so a cancelled image upload ends
        // the tape's processing without a success or failure path.
        override fun onCancelled(context: Context?, uploadInfo: UploadInfo) {
            logger.info("image upload cancelled")
            Analytics.instance
                .trackWithSource(
                    "ImageUploadCancelled",
                    "TapeUploadJobService"
                )
        }

        override fun onCompleted(
            context: Context,
            uploadInfo: UploadInfo,
            serverResponse: ServerResponse?
        ) {
            logger.info("image upload completed")
            Analytics.instance
                .trackWithSource(
                    "ImageUploadSuccess",
                    "TapeUploadJobService"
                )
            // Throws if the upload id was never put into binaryUploads.
            val tapeUpload = binaryUploads[uploadInfo.uploadId]!!
            tapeUpload.imageState = UploadState.SUCCESS
            // An image success alone finishes nothing on the two-file path. handleTerminalState
            // also waits for the video to reach SUCCESS.
            handleTerminalState(tapeUpload.recordedContentId)
        }

        override fun onError(
            context: Context,
            uploadInfo: UploadInfo,
            serverResponse: ServerResponse?,
            exception: java.lang.Exception?
        ) {
            logger.error("image upload error: $exception")
            Analytics.instance
                .trackWithSource(
                    "ImageUploadError",
                    "TapeUploadJobService"
                )
            val tapeUpload = binaryUploads[uploadInfo.uploadId]!!
            tapeUpload.imageState = UploadState.ERROR
            // On the two-file path an image error is enough for handleTerminalState to fail the
            // whole tape and stop the video upload.
            handleTerminalState(tapeUpload.recordedContentId)
        }

        override fun onProgress(context: Context?, uploadInfo: UploadInfo) {
            logger.info("image upload in progress")
            val tapeUpload = binaryUploads[uploadInfo.uploadId]!!
            tapeUpload.imageState = UploadState.STARTED
        }
    }

    /**
     * Shared by all tapes like the image delegate, and used on both the session path and the
     * two-file path.
     */
    private val videoUploadStatusDelegate = VideoUploadStatusDelegate()
    inner class VideoUploadStatusDelegate : UploadStatusDelegate {
        override fun onCancelled(context: Context, uploadInfo: UploadInfo) {
            logger.info("video upload cancelled")
            Analytics.instance
                .trackWithSource(
                    "VideoUploadCancelled",
                    "TapeUploadJobService"
                )
        }

        override fun onCompleted(
            context: Context,
            uploadInfo: UploadInfo,
            serverResponse: ServerResponse?
        ) {
            logger.info("video upload completed elapsed=${uploadInfo.elapsedTimeString} totalBytes=${uploadInfo.totalBytes}")
            Analytics.instance
                .trackWithSource(
                    "VideoUploadSuccess",
                    "TapeUploadJobService"
                )
            val tapeUpload = binaryUploads[uploadInfo.uploadId]!!
            tapeUpload.videoState = UploadState.SUCCESS
            handleTerminalState(tapeUpload.recordedContentId)
        }

        override fun onError(
            context: Context,
            uploadInfo: UploadInfo,
            serverResponse: ServerResponse?,
            exception: java.lang.Exception?
        ) {
            logger.error("video upload error: $exception")
            Analytics.instance
                .trackWithSource(
                    "VideoUploadError",
                    "TapeUploadJobService"
                )
            val tapeUpload = binaryUploads[uploadInfo.uploadId]!!
            tapeUpload.videoState = UploadState.ERROR
            handleTerminalState(tapeUpload.recordedContentId)
        }

        override fun onProgress(context: Context, uploadInfo: UploadInfo) {
            logger.info("video upload in progress")
            val tapeUpload = binaryUploads[uploadInfo.uploadId]!!
            // Only video progress is written to the record. Image progress updates just the
            // in-memory state.
            tapeUpload.videoState = UploadState.STARTED

            // Report the video upload progress in bytes on the recorded content.
            val recordedContent = RecordedContent.findById(tapeUpload.recordedContentId)
            // Each progress callback overwrites both byte counters with the library's running
            // totals, for example 3,000,000 of 10,000,000 bytes.
            recordedContent.executeInRealm { content ->
                content.totalBytes = uploadInfo.totalBytes
                content.uploadedBytes = uploadInfo.uploadedBytes
            }
        }
    }

    /**
     * Runs from the async block in onStartJob. Every failure is caught here and turned into
     * onError, so errors do not reach the async onError handler twice.
     */
    private fun startUpload(recordedContentId: String) {
        logger.info("startUpload id=$recordedContentId")

        try {
            // The thread's Realm is brought up to date, and finally releases it on every path,
            // including the early return.
            ThreadedRealmManager.getRealm().refresh()
            val recordedContent = RecordedContent.findById(recordedContentId)
            // When validation fails, validateRecordedContent has already finished the job, so this
            // method simply returns.
            if(!this.validateRecordedContent(recordedContent)) {
                return
            }
            // An upload is requested only when the record has neither an upload session id nor an
            // UploadInfo. The checks below then read the same record again.
            if (recordedContent.uploadSessionId.isNullOrEmpty() && recordedContent.uploadInfo == null) recordedContent.requestUpload()

            // Without an upload session and with the media ready there is nothing to upload
            if(recordedContent.uploadSessionId.isNullOrEmpty() && recordedContent.isMediaReady) {
                val tapeUpload = uploads[recordedContentId]!!
                jobFinished(tapeUpload.params, false)
            } else {
                uploadMediaFiles(recordedContent)
            }
        } catch (e: Exception) {
            logger.error("error: $e")
            e.printStackTrace()
            onError(recordedContentId)
        } finally {
            ThreadedRealmManager.closeRealm()
        }
    }

    /**
     * Starts the binary PUTs. The session path sends only the final video, and the other path
     * sends an image followed by a video.
     */
    private fun uploadMediaFiles(recordedContent: RecordedContent) {
        val recordedContentId = recordedContent.id
        // The cancellation check is repeated here because the registry can change between
        // onStartJob and the moment this runs.
        if(CancelledUploadRegistry.CancelledUploads.getInstance()[recordedContentId] == true) {
            Analytics.instance
                .trackWithSource(
                    "BlockUpload",
                    "TapeUploadJobService",
                    mapOf(
                        "Reason" to "JobPreviouslyCancelled",
                        "Entry" to "uploadMediaFiles"
                    )
                )
            onError(recordedContentId)
            return
        }

        try {
            // The record is reset to STARTED with zeroed counters before any request, so progress
            // starts from zero on every attempt.
            recordedContent.executeInRealm { content ->
                content.uploadState = UploadState.STARTED
                content.uploadedBytes = 0
                content.totalBytes = 0
            }

            if(!recordedContent.uploadSessionId.isNullOrEmpty()) {
                Analytics
                    .instance
                    .trackWithSource(
                        "VideoUploadStart",
                        "TapeUploadJobService"
                    )

                // The PUT target comes from the server's upload session rather than from stored
                // URLs, and the call runs synchronously on this worker path.
                val request = Network.client.agent
                    .getUploadSession(recordedContent.uploadSessionId)

                val response = ApiCall.execute(request)
                val remoteVideoUrl = response?.uploadPath

                val tapeUpload = uploads[recordedContentId]!!
                val context = AppRegistry.getInstance().context
                val videoUploadId = BinaryUploadRequest(context, remoteVideoUrl)
                    .setFileToUpload(recordedContent.finalVideoUri)
                    .setMethod("PUT")
                    .addHeader("Content-Type", "video/mp4")
                    .setNotificationConfig(null)
                    .setMaxRetries(2)
                    .setDelegate(videoUploadStatusDelegate)
                    .startUpload()
                // The id is recorded in both places. uploadIds lets cancelUploads stop the
                // transfer, and binaryUploads lets the delegate find this tape.
                tapeUpload.uploadIds += videoUploadId
                binaryUploads[videoUploadId] = tapeUpload
            } else {
                Analytics
                    .instance
                    .trackWithSource(
                        "ImageUploadStart",
                        "TapeUploadJobService"
                    )

                // The recorded content remote URLs.
                val urls = VideoAsset.findById(recordedContentId)
                    .mapTo(com.welvotec.unicorn.dal.models.UploadInfo.findById(recordedContentId))

                val tapeUpload = uploads[recordedContentId]!!
                val context = AppRegistry.getInstance().context
                val imageUploadId = BinaryUploadRequest(context, urls[0].remote)
                    .setFileToUpload(urls[0].local)
                    .setMethod("PUT")
                    .addHeader("Content-Type", "image/jpeg")
                    .setNotificationConfig(null)
                    .setMaxRetries(2)
                    .setDelegate(imageUploadStatusDelegate)
                    .startUpload()
                tapeUpload.uploadIds += imageUploadId
                binaryUploads[imageUploadId] = tapeUpload

                Analytics
                    .instance
                    .trackWithSource(
                        "VideoUploadStart",
                        "TapeUploadJobService"
                    )

                val videoUploadId = BinaryUploadRequest(context, urls[1].remote)
                    .setFileToUpload(urls[1].local)
                    .setMethod("PUT")
                    .addHeader("Content-Type", "video/mp4")
                    .setNotificationConfig(null)
                    .setMaxRetries(2)
                    .setDelegate(videoUploadStatusDelegate)
                    .startUpload()
                tapeUpload.uploadIds += videoUploadId
                binaryUploads[videoUploadId] = tapeUpload
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Analytics.instance.trackWithSource(
                "TapeUploadFailure",
                "TapeUploadJobService"
            )

            onError(recordedContentId)
        }
    }

    /**
     * The first two failures call onError, which sets ERROR, notifies and finishes the job. The
     * third finishes the job without changing the record. In every false case the caller only
     * needs to return.
     */
    private fun validateRecordedContent(recordedContent: RecordedContent): Boolean {
        val recordedContentId = recordedContent.id
        if(CancelledUploadRegistry.CancelledUploads.getInstance()[recordedContentId] == true) {
            Analytics.instance
                .trackWithSource(
                    "BlockUpload",
                    "TapeUploadJobService",
                    mapOf(
                        "Reason" to "JobPreviouslyCancelled",
                        "Entry" to "startUpload"
                    )
                )
            onError(recordedContentId)
            return false
        }

        // Guards against running without a registered TapeUpload, since later steps and delegates
        // dereference it with !!.
        if(uploads[recordedContentId] == null) {
            Analytics.instance
                .trackWithSource(
                    "BlockUpload",
                    "TapeUploadJobService",
                    mapOf("Reason" to "Upload_Null")
                )
            onError(recordedContentId)
            return false
        }

        // Content that fails isUploadable (deleted or already sent) keeps its state; the job is
        // finished.
        if(!recordedContent.isUploadable) {
            jobFinished(uploads[recordedContentId]!!.params, false)
            return false
        }
        return true
    }

    /**
     * The success notification is built before markUploadComplete, so it still reads the record's
     * title as it was before completion.
     */
    private fun markUploadAsSuccess(recordedContent: RecordedContent, tapeUpload: TapeUploadJobService.TapeUpload) {
        Analytics.instance.trackWithSource(
            "TapeUploadSuccess",
            "TapeUploadJobService"
        )

        // A DismissEvent is posted on the default EventBus for any subscriber that needs to close
        // its UI once the upload succeeds.
        EventBus.getDefault().post(DismissEvent())

        showSuccessNotification(recordedContent.id)
        recordedContent.markUploadComplete()
        jobFinished(tapeUpload.params, false)
    }

    /**
     * Called after each terminal image or video callback. The upload session id is re-read from
     * the record, and that choice selects which states count.
     */
    private fun handleTerminalState(recordedContentId: String) {
        val recordedContent = RecordedContent.findById(recordedContentId)
        val tapeUpload = uploads[recordedContentId]!!
        val imageUploadState = tapeUpload.imageState
        val videoUploadState = tapeUpload.videoState

        Analytics
            .instance
            .trackWithSource(
                "TapeUploadStateHandler",
                "TapeUploadJobService"
            )

        // On the session path only the video state decides. Any state other than SUCCESS or ERROR
        // waits for a later callback.
        if (!recordedContent.uploadSessionId.isNullOrEmpty()) {
            when (videoUploadState) {
                UploadState.SUCCESS -> {
                    this.markUploadAsSuccess(recordedContent, tapeUpload)
                }
                UploadState.ERROR -> {
                    markUploadAsFailure(recordedContent, tapeUpload)
                }
                else -> {
                    // Ignore
                }
            }
        } else {
            // For example, image SUCCESS with video STARTED does nothing, and a later video
            // SUCCESS completes the tape. Image ERROR with video STARTED fails it at once and
            // stops the video.
            if(imageUploadState == UploadState.SUCCESS && videoUploadState == UploadState.SUCCESS) {
                markUploadAsSuccess(recordedContent, tapeUpload)
            } else if(imageUploadState == UploadState.ERROR || videoUploadState == UploadState.ERROR) {
                markUploadAsFailure(recordedContent, tapeUpload)
            }
        }
    }

    /**
     * Ends a tape after a binary upload reports an error. The other transfers are stopped first,
     * so no later success can follow a failure.
     */
    private fun markUploadAsFailure(
        recordedContent: RecordedContent,
        tapeUpload: TapeUploadJobService.TapeUpload
    ) {
        Analytics.instance.trackWithSource(
            "TapeUploadFailure",
            "TapeUploadJobService"
        )

        // Stop the binary uploads that are still running
        tapeUpload.cancelUploads()

        // Immediately update state
        recordedContent.executeInRealm { content ->
            content.uploadState = UploadState.ERROR
        }

        // Notify the user
        showErrorNotification(recordedContent.id, "Failure")
        jobFinished(tapeUpload.params, false)
    }

    /**
     * The shared error exit: the record becomes ERROR and an error notification is attempted. If
     * no TapeUpload is registered, showErrorNotification posts nothing and null params are passed
     * on.
     */
    private fun onError(recordedContentId: String) {
        // Immediately update state
        val recordedContent = RecordedContent.findById(recordedContentId)
        recordedContent.executeInRealm { content -> content.uploadState = UploadState.ERROR }

        showErrorNotification(recordedContentId, "Error")
        val tapeUpload = uploads[recordedContentId]
        jobFinished(tapeUpload?.params, false)
    }

    /**
     * source and reason go only to analytics. A missing reason is reported as the string "null".
     */
    private fun showErrorNotification(recordedContentId: String, source: String = "unknown", reason: Int? = null) {
        val recordedContent = RecordedContent.findById(recordedContentId)
        // Returns without notifying when no TapeUpload is registered, because the notification id
        // comes from its contentVersion.
        val tapeUpload = uploads[recordedContentId] ?: return

        Analytics.instance.trackWithSource(
            "TapeShowErrorNotification",
            "TapeUploadJobService",
            mapOf(
                "imageState" to tapeUpload.imageState.name,
                "videoState" to tapeUpload.videoState.name,
                "source" to source,
                "reason" to (reason ?: "null")
            )
        )

        val context = AppRegistry.getInstance().context
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = NotificationCompat.Builder(context, "com.welvotec.unicorn.uploads")
        // Tapping the notification opens UploadSessionActivity. The success notification uses the
        // same request code 1 with FLAG_UPDATE_CURRENT, so both notifications share one
        // PendingIntent.
        val pendingIntent = PendingIntent.getActivity(context, 1, Intent(context, UploadSessionActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        val title = recordedContent.title ?: Thread.findById(recordedContent.threadId).title
        val message = if(title.isEmpty()) {
            DisplayUtils.getString(R.string.notifications_error_message_empty_title)
        } else {
            String.format(DisplayUtils.getString(R.string.notifications_error_message), title)
        }
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true)
        builder.setColor(Color.RED)
        builder.setContentIntent(pendingIntent)
        builder.setContentText(message)
        builder.setContentTitle(context.resources.getString(R.string.app_name))
        builder.setSmallIcon(R.drawable.img_logo)
        val notification = builder.build()
        // Posted under the same contentVersion id as the progress notification, so it replaces the
        // indeterminate bar.
        notificationManager.notify(tapeUpload.contentVersion, notification)
    }

    private fun showSuccessNotification(recordedContentId: String) {
        // Throws if no TapeUpload is registered. Its only caller, markUploadAsSuccess, is reached
        // from handleTerminalState, which has already read the same entry with !!.
        val tapeUpload = uploads[recordedContentId]!!
        Analytics.instance.trackWithSource(
            "TapeShowSuccessNotification",
            "TapeUploadJobService"
        )

        val context = AppRegistry.getInstance().context
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = NotificationCompat.Builder(context, "com.welvotec.unicorn.uploads")
        val pendingIntent = PendingIntent.getActivity(context, 1, Intent(context, UploadSessionActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        val recordedContent = RecordedContent.findById(recordedContentId)
        val title = recordedContent.title ?: Thread.findById(recordedContent.threadId).title
        val message = if(title.isEmpty()) {
            DisplayUtils.getString(R.string.notifications_success_message_empty_title)
        } else {
            String.format(DisplayUtils.getString(R.string.notifications_success_message), title)
        }
        builder.setAutoCancel(true)
        builder.setColor(Color.GREEN)
        builder.setContentIntent(pendingIntent)
        builder.setContentText(message)
        builder.setContentTitle(context.resources.getString(R.string.app_name))
        builder.setSmallIcon(R.drawable.img_logo)
        val notification = builder.build()

        // Reuses the contentVersion id, so the success notification replaces the progress
        // notification for this tape.
        notificationManager.notify(tapeUpload.contentVersion, notification)
    }

}
