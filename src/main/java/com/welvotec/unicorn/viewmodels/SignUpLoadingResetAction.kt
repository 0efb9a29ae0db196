/*
 * Emits false on the sign-up loading subject, ending the loading state.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Action

internal class SignUpLoadingResetAction(private val model: SignUpViewModel) : Action {

    override fun run() {
        model.isLoadingSubject.onNext(false)
    }
}
