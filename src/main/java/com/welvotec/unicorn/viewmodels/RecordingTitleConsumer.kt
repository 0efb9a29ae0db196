/*
 * Writes each received title onto the RecordedContent identified by the recorder's current
 * recordedContentId. The record is looked up afresh for every title.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.updateModel
import io.reactivex.functions.Consumer

internal class RecordingTitleConsumer(private val recorderViewModel: RecorderViewModel) : Consumer<String> {
    override fun accept(title: String) {
        RecordedContent.findById(recorderViewModel.recordedContentId)
                .updateModel { it.title = title }
    }
}
