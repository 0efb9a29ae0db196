/*
 * Deletes a segment's photo and video files. It broadcasts a media-scanner request for each path,
 * then logs whether each delete succeeded.
 */
package com.welvotec.unicorn.activities

import android.content.Intent
import android.net.Uri
import com.welvotec.unicorn.viewmodels.VideoSegment
import io.reactivex.functions.Action
import java.io.File

class SegmentDeleteAction(private val activity: VideoRecorderActivity, private val segment: VideoSegment) : Action {
    override fun run() {
        with(File(segment.photoPath)) {
            val success = delete()
            // The broadcast is sent even when delete returned false.
            activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(this)))

            // The inner with rebinds this to the video file, while success from the photo delete
            // stays in scope for the analytics map.
            with(File(segment.videoPath)) {
                val videoSuccess = delete()
                activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(this)))
                activity.analytics.trackWithSource("DeleteSegment", "VideoRecorderActivity", mapOf(
                        "photoDeleteSuccess" to success,
                        "videoDeleteSuccess" to videoSuccess))
            }
        }
    }
}
