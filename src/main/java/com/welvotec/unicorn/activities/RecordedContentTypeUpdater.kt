/*
 * Sets the media asset type of the activity's current recorded content. It chooses VIDEO when the
 * app config uses client video processing and SEGMENTS otherwise.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.config.AppConfig
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.enums.MediaAssetType
import io.reactivex.functions.Action

/**
 * Action for updating the MediaAssetType for the RecordedContent
 */
internal class RecordedContentTypeUpdater(private val activity: CameraActivity) : Action {

    /**
     * Update the RecordedContent MediaAssetType field based on configuration
     */
    override fun run() {

        val recordedContent = RecordedContent.RecordedContentRepository.findById(activity.viewModel.recordedContentId)
        // Only UNKNOWN is replaced, so a type that is already set is never overwritten by a later
        // run.
        if (recordedContent.mediaAssetType == MediaAssetType.UNKNOWN) {
            if (AppConfig.usesClientVideoProcessing()) {
                recordedContent.updateModel {

                    it.mediaAssetType = MediaAssetType.VIDEO
                }
            } else {
                recordedContent.updateModel {

                    it.mediaAssetType = MediaAssetType.SEGMENTS
                }
            }
        }
    }
}
