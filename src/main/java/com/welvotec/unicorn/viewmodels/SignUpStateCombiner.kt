/*
 * Packs the latest page, first name, last name, email, password and loading flag into one
 * SignUpViewState. The four strings share a type, so sources must be given in exactly this order,
 * or fields swap silently.
 */
package com.welvotec.unicorn.viewmodels

import io.reactivex.functions.Function6

class SignUpStateCombiner : Function6<SignUpViewModel.Page, String, String, String, String, Boolean, SignUpViewModel.SignUpViewState> {

    override fun apply(
            page: SignUpViewModel.Page,
            firstName: String,
            lastName: String,
            email: String,
            password: String,
            isLoading: Boolean): SignUpViewModel.SignUpViewState {
        return SignUpViewModel.SignUpViewState(page, firstName, lastName, email, password, isLoading)
    }
}
