/*
 * On a successful auth response, pushes COMPLETED into the sign-up page subject. The response
 * content itself is not read.
 */
package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.network.responses.AuthResponse
import io.reactivex.functions.Consumer

internal class SignUpCompletedConsumer(private val model: SignUpViewModel) : Consumer<AuthResponse> {

    override fun accept(response: AuthResponse) {
        model.pageSubject.onNext(SignUpViewModel.Page.COMPLETED)
    }
}
