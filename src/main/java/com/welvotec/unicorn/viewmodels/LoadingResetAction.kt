/*
 * Hides the upload session's progress display by pushing false when run.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Action

class LoadingResetAction(private val owner: UploadSessionViewModel)
    : Action {
    override fun run() {
        owner.displayProgressSubject.onNext(false)
    }
}
