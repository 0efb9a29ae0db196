/*
 * Copies the recorder view model's state into its stored RecordedContent, then saves it. The
 * copied state is segment paths and durations, thread and parent ids, duration limit, total
 * duration and title.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.updateModel
import io.reactivex.functions.Action

internal class RecordingSaveAction(private val recorderViewModel: RecorderViewModel) : Action {
    override fun run() {
        val recordedContent = RecordedContent.findById(recorderViewModel.recordedContentId)
        recordedContent.updateModel { content ->
            content.videoUris.clear()
            content.photoUris.clear()
            content.videoLengths.clear()
            for (segment in recorderViewModel.segments) {
                content.videoUris.add(segment.videoPath)
                content.photoUris.add(segment.photoPath)
                content.videoLengths.add(segment.duration)
            }
            content.threadId = recorderViewModel.threadId
            content.parentId = recorderViewModel.parentId
            content.durationLimit = recorderViewModel.durationLimit
            content.finalDuration = recorderViewModel.getTotalDuration()
            content.title = recorderViewModel.threadTitle
        }
        recordedContent.save()
    }
}
