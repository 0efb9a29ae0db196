/*
 * Runs a background queue of segment uploads and shows a notification when each one finishes.
 * schedule marks the recorded content PROCESSING and puts its id on a queue shared with
 * SegmentUploadConsumer, which runs on one background thread started when the singleton is built.
 * cancel either drops an id still in the queue or asks the consumer to stop it. The consumer
 * reports back through onUploadCompleted and onUploadFailed, which look up the upload in
 * SegmentUploader.uploads and post a notification that opens MainActivity.
 */
package com.welvotec.unicorn.segmentupload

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
import com.welvotec.unicorn.dal.models.executeInRealm
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.DisplayUtils
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue

class SegmentUploadManager private constructor() : SegmentUploadConsumer.SegmentUploadDelegate {

    /**
     * Single thread, so it runs only the consumer task submitted in init; nothing in this class
     * shuts it down.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Unbounded, so put in schedule does not block. The same id can be queued twice, and remove in
     * cancel drops only the first copy.
     */
    private val queue = LinkedBlockingQueue<String>()

    private val consumer =
            SegmentUploadConsumer(
                    queue,
                    this)

    companion object {
        // Delegates to Holder, whose object initializer builds the one instance the first time it
        // is used.
        val instance: SegmentUploadManager by lazy { Holder.instance }
    }

    fun cancel(recordedContentId: String) {
        // Still queued: just drop it; otherwise the consumer is already uploading it
        var cancelledBeforeLeavingQueue = queue.remove(recordedContentId)
        if (!cancelledBeforeLeavingQueue) {
            consumer.cancel(recordedContentId)
        }
        // Uploading is true when the id was not in the queue, that is, when the cancel went to the
        // consumer.
        Analytics.instance.trackWithSource("Cancel", "SegmentUploadManager", mapOf("Uploading" to !cancelledBeforeLeavingQueue))
    }

    fun schedule(recordedContentId: String) {
        Analytics.instance.trackWithSource("Schedule", "SegmentUploadManager")
        val recordedContent = RecordedContent.findById(recordedContentId)
        // The state is written before the id is enqueued, so the content already reads PROCESSING
        // when the consumer takes it.
        recordedContent.executeInRealm { content -> content.uploadState = UploadState.PROCESSING }
        queue.put(recordedContentId)
    }

    override fun onUploadCompleted(recordedContentId: String) {
        Analytics.instance.trackWithSource("ShowSuccessNotification", "SegmentUploadManager")

        val recordedContent = RecordedContent.findById(recordedContentId)
        // Throws if no upload is registered for this id, or if the registered upload is not a
        // TapeUpload.
        val upload = SegmentUploader.uploads[recordedContentId]!! as SegmentUploader.TapeUpload

        val context = AppRegistry.getInstance().context
        val builder = NotificationCompat.Builder(context, "com.welvotec.unicorn.uploads")

        val intent = Intent(context, MainActivity::class.java)
        // A constant request code means all success notifications share one PendingIntent, which
        // FLAG_UPDATE_CURRENT refreshes in place.
        val requestCode = 1
        val pendingIntent =
                PendingIntent.getActivity(
                        context,
                        requestCode,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT)

        // Falls back to the thread's title when the content has none. An empty title picks the
        // message text without a title; otherwise the title is formatted into the message.
        val threadTitle = recordedContent.title ?: Thread.findById(recordedContent.threadId).title
        val message =
                if (threadTitle.isEmpty()) DisplayUtils.getString(R.string.notifications_success_message_empty_title)
                else String.format(DisplayUtils.getString(R.string.notifications_success_message), threadTitle)

        builder.setAutoCancel(true)
                .setColor(Color.GREEN)
                .setContentIntent(pendingIntent)
                .setContentText(message)
                .setContentTitle(context.resources.getString(R.string.app_name))
                .setSmallIcon(R.drawable.img_logo)

        val mNotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The id comes from the upload, so a later success or failure notice for the same upload
        // replaces the earlier one.
        mNotificationManager.notify(
                upload.getHashCode(),
                builder.build())
    }

    override fun onUploadFailed(recordedContentId: String) {
        Analytics.instance.trackWithSource("TapeShowErrorNotification", "SegmentUploadManager")

        val recordedContent = RecordedContent.findById(recordedContentId)
        val upload = SegmentUploader.uploads[recordedContentId]!! as SegmentUploader.TapeUpload

        val context = AppRegistry.getInstance().context
        val builder = NotificationCompat.Builder(context, "com.welvotec.unicorn.uploads")

        val intent = Intent(context, MainActivity::class.java)
        val pendingIntent =
                PendingIntent.getActivity(
                        context,
                        recordedContentId.hashCode(),
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT)

        val threadTitle = recordedContent.title ?: Thread.findById(recordedContent.threadId).title
        val message =
                if (threadTitle.isEmpty()) DisplayUtils.getString(R.string.notifications_error_message_empty_title)
                else String.format(DisplayUtils.getString(R.string.notifications_error_message), threadTitle);

        builder.setAutoCancel(true)
                .setColor(Color.RED)
                .setContentIntent(pendingIntent)
                .setContentText(message)
                .setContentTitle(context.resources.getString(R.string.app_name))
                .setSmallIcon(R.drawable.img_logo)

        val notificationManager = AppRegistry.instance
                .context
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.notify(
                upload.getHashCode(),
                builder.build())
    }

    private object Holder {
        val instance = SegmentUploadManager()
    }

    /**
     * Runs after the property initializers above, so consumer already exists when it is submitted.
     * Declaring the properties below this block would submit null.
     */
    init {
        executor.submit(consumer)
    }
}
