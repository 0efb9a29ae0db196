package com.welvotec.unicorn.adapters

import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.enums.UploadState

/**
 * Runs after the cancel delay and moves the record from CANCELLING to CANCELLED. It then removes
 * only its own callback from the shared handler, leaving those queued for other uploads.
 */
internal class CancelUploadTimeoutRunnable(private val host: UploadActionClickListener) : Runnable {
    override fun run() {
        RecordedContent.RecordedContentRepository.findById(host.upload.id).updateModel {
            it.uploadState = UploadState.CANCELLED
        }
        host.adapter.cancelHandler.removeCallbacks(this)
    }
}
