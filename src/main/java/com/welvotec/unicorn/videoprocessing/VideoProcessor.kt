/*
 * Base class for video processors. process times a subclass's processContent and records the
 * outcome in analytics. Subclasses call finalizeVideo when done: it copies the first photo into
 * captured media, stores the final video and photo paths on both the RecordedContent and its
 * VideoAsset, then starts the upload. process is synchronized on the instance, so one processor
 * handles one recording at a time.
 */
package com.welvotec.unicorn.videoprocessing

import android.os.SystemClock
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.VideoAsset
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.services.TapeUploadJobService
import com.welvotec.unicorn.storage.Storage
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.CancellationToken
import com.welvotec.unicorn.utils.FileUtils
import com.welvotec.unicorn.utils.Logger
import java.io.File
import java.io.IOException

abstract class VideoProcessor {

    private val logger by lazy { Logger.getInstance() }

    @Synchronized
    fun process(recordedContent: RecordedContent, cancellationToken: CancellationToken) {
        if (cancellationToken.isCancelled()) {
            logger.log("The process has been already cancelled. id=${recordedContent.id}")
            return
        }
        // elapsedRealtime is monotonic, so wall clock changes do not affect the timing. If
        // processContent throws, no finish event is logged.
        val startTime = SystemClock.elapsedRealtime()
        val success = processContent(recordedContent, getCapturedMediaPath(recordedContent.id), cancellationToken)
        val endTime = SystemClock.elapsedRealtime()
        val processingTime = endTime - startTime

        logFinishEvent(processingTime, recordedContent.videoUris.size, recordedContent.videoLengths.sum(), success)
    }

    /**
     * For id "abc" this is the file "abc.mp4" that Storage.CAPTURED_MEDIA.getFile returns for that
     * id.
     */
    private fun getCapturedMediaPath(id: String): String = Storage.CAPTURED_MEDIA.getFile(id, "$id.mp4").absolutePath

    @Throws(IOException::class)
    protected fun finalizeVideo(recordedContent: RecordedContent, finalVideoUri: String) {
        // Needs at least one photo URI. The copy keeps the first photo's extension but is named by
        // the current millisecond, so shot.jpg becomes "<millis>.jpg".
        val extension = File(recordedContent.photoUris[0]).extension
        val timestamp = System.currentTimeMillis()
        val photoFile = Storage.CAPTURED_MEDIA.getFile(recordedContent.id, "$timestamp.$extension")
        FileUtils.copy(File(recordedContent.photoUris[0]), photoFile)
        recordedContent.updateModel {
            it.finalVideoUri = finalVideoUri
            it.finalPhotoUri = photoFile.absolutePath
        }
        // The VideoAsset with the same id gets the same two paths, which keeps both records in
        // step.
        VideoAsset.findById(recordedContent.id).updateModel {
            it.finalVideoUri = finalVideoUri
            it.finalPhotoUri = photoFile.absolutePath
        }

        // The upload starts only after both records hold the final paths.
        TapeUploadJobService.startUpload(recordedContent.id)
    }

    protected abstract fun getProcessorName(): String

    protected abstract fun processContent(
        recordedContent: RecordedContent,
        outputPath: String,
        cancellationToken: CancellationToken
    ): Boolean

    private fun logFinishEvent(processingTime: Long, size: Int, durationOfVideos: Long, success: Boolean) {
        Analytics.instance.withSource(
            "FinishVideoProcessing",
            getProcessorName(),
            mapOf(
                "ProcessingTime" to processingTime,
                "Size" to size,
                "DurationOfVideos" to durationOfVideos,
                "Success" to success
            )
        )
    }

    /**
     * localizedMessage may be null for exceptions built without a message, such as the id-only
     * FFMpegProcessingException.
     */
    protected fun reportError(error: Throwable) {
        Analytics.instance.withSource("ProcessingError", getProcessorName(), mapOf("Exception" to error.localizedMessage))
    }
}
