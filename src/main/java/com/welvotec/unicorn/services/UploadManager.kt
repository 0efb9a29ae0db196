/*
 * Routes scheduling and cancelling of a recorded content to the pipeline for its media type.
 * Videos go to VideoProcessingManager, segment recordings go to SegmentUploadManager, and any
 * other type is marked ERROR.
 */
package com.welvotec.unicorn.services

import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.executeInRealm
import com.welvotec.unicorn.enums.MediaAssetType
import com.welvotec.unicorn.enums.UploadState
import com.welvotec.unicorn.segmentupload.SegmentUploadManager
import com.welvotec.unicorn.videoprocessing.VideoProcessingManager

class UploadManager private constructor() {

    fun schedule(recordedContentId: String) {
        val recordedContent = RecordedContent.findById(recordedContentId)

        when (recordedContent.mediaAssetType) {
            MediaAssetType.VIDEO -> VideoProcessingManager.instance.schedule(recordedContent.id)
            MediaAssetType.SEGMENTS -> SegmentUploadManager.instance.schedule(recordedContent.id)
            else -> handleError(recordedContent)
        }
    }

    fun cancel(recordedContentId: String) {
        val recordedContent = RecordedContent.findById(recordedContentId)

        // The stored type is read again here, so an unsupported type is also marked ERROR on
        // cancel.
        when (recordedContent.mediaAssetType) {
            MediaAssetType.VIDEO -> cancelVideo(recordedContent)
            MediaAssetType.SEGMENTS -> SegmentUploadManager.instance.cancel(recordedContent.id)
            else -> handleError(recordedContent)
        }
    }

    companion object {
        val instance: UploadManager by lazy { UploadManager() }

        /**
         * Renames the Java method so it does not clash with the getter generated for instance;
         * Java callers use instanceOf().
         */
        @JvmName("instanceOf")
        fun getInstance(): UploadManager = instance
    }

    private fun handleError(recordedContent: RecordedContent) {
        recordedContent.executeInRealm { content -> content.uploadState = UploadState.ERROR }
    }

    private fun cancelVideo(recordedContent: RecordedContent) {
        // A video in PROCESSING is cancelled in the processing manager, and one in STARTED through
        // the upload job service. Any other state is left unchanged.
        when (recordedContent.uploadState) {
            UploadState.PROCESSING -> VideoProcessingManager.instance.cancel(recordedContent.id)
            UploadState.STARTED -> {
                val context = AppRegistry.instance.context
                TapeUploadJobService.cancelUpload(context, recordedContent.id)
            }
            else -> {}
        }
    }
}
