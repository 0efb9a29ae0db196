/*
 * Runs as a worker loop that takes recorded-content ids from the blocking queue one at a time. It
 * loads each record from Realm and hands it to either the Mp4Parser or the FFMpeg processor,
 * chosen by a feature flag. Each item gets its own CancellationToken, which cancel and
 * cancelCurrent trip from other threads. The loop ends only on an exception. An
 * FFMpegProcessingException is also reported to the delegate, and the thread's Realm is closed on
 * exit.
 */
package com.welvotec.unicorn.videoprocessing

import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.keyvaluestores.FeatureFlagStore
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.CancellationToken
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.ThreadedRealmManager
import java.util.concurrent.LinkedBlockingQueue

class VideoProcessingConsumer(private val queue: LinkedBlockingQueue<String>, private val delegate: ProcessingDelegate) : Runnable {
    private var cancellationToken: CancellationToken? = null
    /**
     * Volatile so that cancelCurrent, called from another thread, sees the id the worker set most
     * recently.
     */
    @Volatile private var currentId: String? = null

    private val logger by lazy {
        Logger.getInstance()
    }

    private val ffmpegProcessor by lazy { FFMpegVideoProcessor() }
    private val mp4ParserProcessor by lazy { Mp4ParserProcessor() }

    /**
     * Lazy, so the flag is read once, on the worker's first item. Later flag changes do not switch
     * processors for this consumer.
     */
    private val shouldUseMp4Parser by lazy {
        FeatureFlagStore().get(FeatureFlagStore.FeatureFlag.LOCAL_VIDEO_PROCESSING_TYPE) ==
                FeatureFlagStore.Value.MP4_PARSER
    }

    @Synchronized
    fun cancel() {
        cancellationToken?.cancel()
    }

    /**
     * Compares against the id most recently taken from the queue. An id still waiting in the queue
     * does not match, so nothing is cancelled for it.
     */
    fun cancelCurrent(recordedContentId: String) {
        if (recordedContentId == currentId) cancel()
    }

    override fun run() {
        try {
            while (true) {
                // Blocks until an id is available. An interrupt while waiting throws
                // InterruptedException, which the generic catch handles, ending the loop.
                val recordedContentId: String = queue.take()
                // Refreshes this thread's Realm so that records committed by other threads since
                // the last item are visible to findById.
                ThreadedRealmManager.getRealm().refresh()
                val recordedContent =
                    RecordedContent.findById(recordedContentId)
                // A fresh token per item, so a cancel on one item does not carry over to the next.
                // The id is set after the token, so a cancel that matches it reaches this token.
                cancellationToken = CancellationToken()
                currentId = recordedContentId
                if (shouldUseMp4Parser) {
                    logger.info("Start processing video using Mp4Parser")
                    mp4ParserProcessor.process(recordedContent, cancellationToken!!)
                } else {
                    logger.info("Start processing video using FFMpeg")
                    ffmpegProcessor.process(recordedContent, cancellationToken!!)
                }
            }
        } catch (e: FFMpegProcessingException) {
            Analytics.instance.trackWithSource(
                "FFMpegProcessingError",
                "VideoProcessingConsumer",
                mapOf(Pair("Reason", e.localizedMessage))
            )
            delegate.onProcessingFailed(e.recordedContentId)
        } catch (e: Exception) {
            Analytics.instance.trackWithSource(
                "ProcessingError",
                "VideoProcessingConsumer",
                mapOf(Pair("Reason", e.localizedMessage))
            )
            Logger.getInstance().error("exception: " + e)
            e.printStackTrace()
        } finally {
            // Runs on every exit, since the loop has no normal way to finish.
            ThreadedRealmManager.closeRealm()
        }
    }

    interface ProcessingDelegate {
        fun onProcessingFailed(recordedContentId: String)
    }
}
