package com.welvotec.unicorn.viewmodels

import com.welvotec.unicorn.network.responses.AuthResponse
import io.reactivex.functions.Consumer

/** Advances the sign-up flow to the completed page once the auth response arrives. */
internal class SignUpCompletionConsumer(private val viewModel: SignUpViewModel) :
    Consumer<AuthResponse> {
    override fun accept(response: AuthResponse) {
        // The auth response content is never read here; receiving any response is enough to move
        // the flow on.
        viewModel.pageSubject.onNext(SignUpViewModel.Page.COMPLETED)
    }
}
