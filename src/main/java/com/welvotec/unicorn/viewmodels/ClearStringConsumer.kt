/*
 * Ignores the received string and pushes an empty string into the view model's
 * validUploadSessionIdSubject.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Consumer

class ClearStringConsumer(private val viewModel: UploadSessionViewModel) : Consumer<String> {
    override fun accept(t: String) {
        viewModel.validUploadSessionIdSubject.onNext("")
    }
}
