/*
 * Ignores the received string and emits true on the view model's progress-display subject.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Consumer

class SetLoadingTrueConsumer(private val viewModel: UploadSessionViewModel) : Consumer<String> {
    override fun accept(t: String) {
        viewModel.displayProgressSubject.onNext(true)
    }
}
