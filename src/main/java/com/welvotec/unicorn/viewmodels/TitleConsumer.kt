/*
 * Stores each received title on the camera view model's record, looking the record up by id again
 * for every title.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.updateModel
import io.reactivex.functions.Consumer

class TitleConsumer(private val viewModel: CameraViewModel)
    : Consumer<String> {
    override fun accept(title: String) {
        RecordedContent.findById(viewModel.recordedContentId).updateModel { content ->
            content.title = title
        }
    }
}
