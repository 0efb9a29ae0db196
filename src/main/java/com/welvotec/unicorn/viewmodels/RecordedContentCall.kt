/*
 * Looks up the camera view model's record by id each time it is called, so the lookup waits until
 * subscription.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.dal.models.RecordedContent

import java.util.concurrent.Callable

class RecordedContentCall(private val viewModel: CameraViewModel)
    : Callable<RecordedContent> {
    override fun call(): RecordedContent =
            RecordedContent.findById(viewModel.recordedContentId)
}
