package com.welvotec.unicorn.segmentupload

import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.CancellationToken
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.ThreadedRealmManager

import java.util.concurrent.LinkedBlockingQueue

class SegmentUploadConsumer(private var queue: LinkedBlockingQueue<String>,
                            private val delegate: SegmentUploadDelegate
) : Runnable {

    interface SegmentUploadDelegate {
        fun onUploadFailed(recordedContentId: String)
        fun onUploadCompleted(recordedContentId: String)
    }

    private var cancellationToken: CancellationToken? = null

    /**
     * atomically sets an abort flag and cancels segment upload task
     */
    @Synchronized
    fun cancel(recordedContentId: String) {
        cancellationToken?.cancel()
        SegmentUploader.getInstance().cancel(recordedContentId)
    }

    /**
     * Loops forever on one Realm; an exception from one upload is handled for that id and the
     * loop goes on, while an interrupt ends the loop.
     */
    override fun run() {
        try {
            while (true) {
                // Blocks until an id is queued; an interrupt throws and exits through the generic
                // handler.
                val recordedContentId = queue.take()
                try {
                    ThreadedRealmManager.getRealm()
                    val recordedContent = RecordedContent.findById(recordedContentId)

                    // A fresh token per item so cancel() only aborts the upload in progress.
                    cancellationToken = CancellationToken()
                    SegmentUploader.setDelegate(delegate)
                    SegmentUploader.getInstance().process(recordedContent, cancellationToken!!)
                } catch (e: InterruptedException) {
                    throw e
                } catch (e: SegmentUploadException) {
                    Analytics.instance.trackWithSource(
                        eventName = "SegmentUploadException",
                        source = "SegmentUploadConsumer",
                        properties = mapOf("Reason" to e.localizedMessage)
                    )
                    // Only this failure type is reported to the delegate; other exceptions are just
                    // tracked and logged.
                    delegate.onUploadFailed(e.recordedContentId)
                } catch (e: Exception) {
                    trackUploadError(e)
                }
            }
        } catch (e: Exception) {
            trackUploadError(e)
        } finally {
            // Runs on every exit path, balancing the openRealm calls made on this thread.
            ThreadedRealmManager.closeRealm()
        }
    }

    /**
     * Tracks and logs an exception that ends one upload (inside the loop) or the loop itself.
     */
    private fun trackUploadError(e: Exception) {
        Analytics.instance.trackWithSource(
            eventName = "UploadError",
            source = "SegmentUploadConsumer",
            properties = mapOf("Reason" to e.localizedMessage)
        )

        Logger.getInstance().log("exception: $e")
        e.printStackTrace()
    }
}
