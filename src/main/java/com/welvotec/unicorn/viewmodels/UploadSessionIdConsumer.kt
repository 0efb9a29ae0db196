/*
 * Turns an upload-session response into the id to publish. It publishes an empty string when the
 * response or its expiry is missing, when the expiry is not after now, or when the id is null or
 * empty.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.network.responses.UploadSessionResponse
import io.reactivex.functions.Consumer
import java.util.Date

class UploadSessionIdConsumer(private val viewModel: UploadSessionViewModel) : Consumer<UploadSessionResponse> {
    override fun accept(uploadSession: UploadSessionResponse?) {
        val expiredAt = uploadSession?.expiredAt

        // after() is strict, so an expiry equal to the current instant counts as expired.
        val validSessionId = if (uploadSession == null || (expiredAt == null || !expiredAt.after(Date())))
            ""
        else {
            if (uploadSession.id.isNullOrEmpty())
                ""
            else
                uploadSession.id
        }

        // The value cannot be null here, because each null path above yields an empty string.
        viewModel.validUploadSessionIdSubject.onNext(validSessionId!!)
    }
}
