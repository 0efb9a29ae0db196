/*
 * When run, sets the stored content's media asset type to UNKNOWN, but only if the view model is
 * saved and a record with this id exists.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.enums.MediaAssetType
import io.reactivex.functions.Action

class RecordedContentUpdateAction(private val activity: VideoRecorderActivity, private val contentId: String) : Action {
    override fun run() {
        if (activity.viewModel.isSaved) {
            val recordedContent = RecordedContent.getById(contentId)

            recordedContent?.updateModel {
                it.mediaAssetType = MediaAssetType.UNKNOWN
            }
        }
    }
}
