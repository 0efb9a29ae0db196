/*
 * Moves the sign-up flow to the EMAIL page by emitting it on the page subject.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Action

internal class ShowEmailPageAction(private val model: SignUpViewModel) : Action {
    override fun run() {
        model.pageSubject.onNext(SignUpViewModel.Page.EMAIL)
    }
}
