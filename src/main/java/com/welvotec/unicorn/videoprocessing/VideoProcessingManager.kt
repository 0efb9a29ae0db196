/*
 * Feeds recorded-content ids through a blocking queue to one consumer, which runs on a
 * single-thread executor started when the singleton is built. schedule marks the content as
 * processing inside a Realm async block, then queues the id only if the content still needs
 * processing and is awaiting the queue. cancel removes a queued id, or asks the consumer to stop
 * the id it already holds. onProcessingFailed, also the consumer's delegate callback, sets the
 * error state and posts a notification that opens the main activity.
 */
package com.welvotec.unicorn.videoprocessing

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.support.v4.app.NotificationCompat
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.R
import com.welvotec.unicorn.activities.MainActivity
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.Thread
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.DisplayUtils
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.realmAsync
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue

class VideoProcessingManager private constructor() : VideoProcessingConsumer.ProcessingDelegate {
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Shared with the consumer: schedule adds ids and cancel removes them from other threads,
     * which LinkedBlockingQueue permits without extra locking.
     */
    private val queue = LinkedBlockingQueue<String>()
    private val consumer = VideoProcessingConsumer(queue, this)

    init {
        // Submitted once at construction, so the consumer is already waiting before any id can be
        // scheduled.
        executor.submit(consumer)
    }

    /**
     * Only a queued id can be dequeued; an id already taken by the consumer is not in the queue,
     * so the fallback cancels the consumer's current item when it is this id.
     */
    fun cancel(recordedContentId: String) {
        val removed = queue.remove(recordedContentId)
        // If we couldn't find it then it may be the id we are currently processing
        if (!removed) {
            consumer.cancelCurrent(recordedContentId)
        }

        // "Processing" is true when the id was not in the queue and the consumer's current item
        // was targeted instead.
        Analytics.instance.trackWithSource("Cancel", "VideoProcessingManager", mapOf("Processing" to !removed))
    }

    fun schedule(recordedContentId: String) {
        Analytics.instance.trackWithSource("Schedule", "VideoProcessingManager")

        realmAsync {
            await {
                val content = RecordedContent.findById(
                    recordedContentId
                )
                // PROCESSING is written before the checks, so a failed check below overwrites it
                // with ERROR through onProcessingFailed.
                content.updateModel { recordedContent -> recordedContent.uploadState = UploadState.PROCESSING }

                // Check if the content still exists and if it is still waiting in the queue
                if (content.needsProcessing()) {
                    if (content.isAwaitingQueue()) {
                        // This queue has no capacity bound, so put does not wait here in practice.
                        queue.put(recordedContentId)
                    } else {
                        onProcessingFailed(recordedContentId)
                    }
                } else {
                    onProcessingFailed(recordedContentId)
                }
            }
        }.onError { error ->
            error.printStackTrace()

            Logger.getInstance().log("error queuing processing request: ${error.localizedMessage}")
            // Any exception thrown in the async block, from a lookup or the enqueue, ends in the
            // same ERROR state and notification.
            onProcessingFailed(recordedContentId)
        }
    }

    override fun onProcessingFailed(recordedContentId: String) {
        Analytics.instance.trackWithSource("TapeShowErrorNotification", "VideoProcessingManager")

        val content = RecordedContent.findById(recordedContentId)
        content.updateModel { recordedContent -> recordedContent.uploadState = UploadState.ERROR }

        val context = AppRegistry.getInstance().context
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = NotificationCompat.Builder(context, "com.welvotec.unicorn.uploads")

        val intent = Intent(context, MainActivity::class.java)
        // Request code 1 with FLAG_UPDATE_CURRENT makes every failure notification share one
        // PendingIntent, updated in place.
        val contentIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        // The content's own title wins; only when it is null is the parent thread's title looked
        // up.
        val title = content.title ?: Thread.findById(content.threadId).title

        builder.setAutoCancel(true)
        builder.setColor(Color.RED)
        builder.setContentIntent(contentIntent)
        builder.setContentText(String.format(
            DisplayUtils.getString(R.string.notifications_error_message),
            title
        ))
        builder.setContentTitle(context.resources.getString(R.string.app_name))
        builder.setSmallIcon(R.drawable.img_logo)

        // Keyed by the content's notificationId, so a repeated failure for the same content
        // replaces its earlier notification.
        notificationManager.notify(content.notificationId, builder.build())
    }

    private object Holder { val manager = VideoProcessingManager() }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
         * manager and one consumer.
         */
        val instance: VideoProcessingManager by lazy { Holder.manager }
    }
}
