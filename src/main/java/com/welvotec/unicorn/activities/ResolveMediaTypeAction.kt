/*
 * Action that gives a stored recording a concrete media type once, looking it up by id. Only a
 * record still marked UNKNOWN changes, so later runs leave an already resolved type alone.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.config.AppConfig
import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.enums.MediaAssetType
import io.reactivex.functions.Action

internal class ResolveMediaTypeAction(private val contentId: String)
    : Action {
    override fun run() {

        // Resolve the Content
        val storedContent =
                RecordedContent.RecordedContentRepository.findById(contentId)

        // Only resolve unknown types
        if (storedContent.mediaAssetType == MediaAssetType.UNKNOWN) {

            // With client video processing the recording becomes VIDEO; otherwise it becomes
            // SEGMENTS. Each branch writes through updateModel.
            if (AppConfig.usesClientVideoProcessing()) {

                // Mark as video
                storedContent.updateModel({
                    it.mediaAssetType = MediaAssetType.VIDEO
                })
            } else {

                // Mark as segments
                storedContent.updateModel({
                    it.mediaAssetType = MediaAssetType.SEGMENTS
                })
            }

        }
    }
}
