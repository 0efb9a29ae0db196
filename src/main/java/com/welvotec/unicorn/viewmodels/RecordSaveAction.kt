/*
 * Writes the camera view model's recorded segments, its upload session, its duration limit and
 * total duration, and its title into the stored record, then saves the record.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.updateModel
import io.reactivex.functions.Action

class RecordSaveAction(private val viewModel: CameraViewModel)
    : Action {
    override fun run() {
        RecordedContent.findById(viewModel.recordedContentId).apply {
            updateModel { content ->
                content.videoUris.clear()
                content.photoUris.clear()
                content.videoLengths.clear()
                // The three lists were emptied above, so after this loop index i in each list
                // refers to the same segment; three segments leave three entries in every list.
                viewModel.segments.forEach {
                    content.videoUris.add(it.videoPath)
                    content.photoUris.add(it.photoPath)
                    content.videoLengths.add(it.duration)
                }
                content.uploadSessionId = viewModel.uploadSessionId
                content.durationLimit = viewModel.durationLimit
                content.finalDuration = viewModel.totalDuration
                content.title = viewModel.titleSubject.value
            }
        }.save()
    }
}
