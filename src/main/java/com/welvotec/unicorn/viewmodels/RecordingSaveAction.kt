package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.updateModel
import io.reactivex.functions.Action

/**
 * Copies the recorder's current state into its content record, then saves it.
 */
internal class RecordingSaveAction(private val recorderViewModel: RecorderViewModel) : Action {
    override fun run() {
        val recordedContent = RecordedContent.findById(recorderViewModel.recordedContentId)
        // The three segment lists are cleared and refilled together, so index i in each describes
        // the same segment.
        recordedContent.updateModel { m1 ->
            m1.videoUris.clear()
            m1.photoUris.clear()
            m1.videoLengths.clear()
            for (segment in recorderViewModel.segments) {
                m1.videoUris.add(segment.videoPath)
                m1.photoUris.add(segment.photoPath)
                m1.videoLengths.add(segment.duration)
            }
            m1.threadId = recorderViewModel.threadId
            m1.parentId = recorderViewModel.parentId
            m1.durationLimit = recorderViewModel.durationLimit
            m1.finalDuration = recorderViewModel.getTotalDuration()
            m1.title = recorderViewModel.threadTitle
        }
        // Saved after the update block, so every field set above is written.
        recordedContent.save()
    }
}
