package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.updateModel
import io.reactivex.functions.Action

class RecordSaveAction(private val viewModel: CameraViewModel)
    : Action {
    /**
     * All three lists are cleared and refilled together so index i in each refers to the same
     * segment.
     */
    override fun run() {
        RecordedContent.findById(viewModel.recordedContentId).apply {
            updateModel { m1 ->
                m1.videoUris.clear()
                m1.photoUris.clear()
                m1.videoLengths.clear()
                viewModel.segments.forEach {
                    m1.videoUris.add(it.videoPath)
                    m1.photoUris.add(it.photoPath)
                    m1.videoLengths.add(it.duration)
                }
                // Upload session, limits and title are copied from the view model on every save,
                // replacing stored values.
                m1.uploadSessionId = viewModel.uploadSessionId
                m1.durationLimit = viewModel.durationLimit
                m1.finalDuration = viewModel.totalDuration
                m1.title = viewModel.titleSubject.value
            }
        }.save()
    }
}
