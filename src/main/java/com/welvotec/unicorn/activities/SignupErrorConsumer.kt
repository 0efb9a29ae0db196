/*
 * Turns an error from a signup step into the matching dialog. The type checks run in order, and
 * the first one that matches decides the dialog.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.R
import com.welvotec.unicorn.dal.datasources.AppDataSource
import com.welvotec.unicorn.viewmodels.SignUpViewModel
import io.reactivex.functions.Consumer

internal class SignupErrorConsumer(val signupClickListener: SignupNextClickListener) : Consumer<Throwable> {
    override fun accept(e: Throwable?)
    {
        // An email already in use shows a specific message and moves the form back to the email
        // page so the address can be changed.
        if (e is AppDataSource.AlreadyExistingEmailException) {
            signupClickListener.activity.displayCreationFailureDialog(signupClickListener.activity.getString(R.string.signup_already_existing_email))
            signupClickListener.activity.viewModel.moveTo(SignUpViewModel.Page.EMAIL)
        } else if (e is AppDataSource.SessionCreationException) {
            signupClickListener.activity.displayCreationFailureDialog()
        } else if (e is AppDataSource.VerificationNeededException) {
            signupClickListener.activity.displayNeedVerificationDialog()
        } else {
            // Any other error, including a null one, shows the generic register failure with its
            // message, which may be null.
            signupClickListener.activity.displayRegisterFailureDialog(e?.message)
        }
    }
}
