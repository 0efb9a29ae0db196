/*
 * Advances the signup flow on each next tap. It passes the state captured when this listener was
 * built to the view model, and sends failures to SignupErrorConsumer.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.utils.Schedulers
import com.welvotec.unicorn.viewmodels.SignUpViewModel

internal class SignupNextClickListener(val activity: SignupActivity, val state: SignUpViewModel.SignUpViewState) : View.OnClickListener
{
    override fun onClick(v: View)
    {
        // Only the password page hides the keyboard and logs the register tap before the request
        // is sent.
        if (state.page == SignUpViewModel.Page.PASSWORD) {
            activity.keyboard.hide(activity)
            activity.analytics.trackWithSource("RegisterButtonPressed", "SignupActivity")
        }

        // Results are observed on the main scheduler, so the error dialogs are shown on the UI
        // thread; completion runs the no-op EmptyAction.
        activity.viewModel.onNavButtonClick(state).observeOn(Schedulers.main)
                .subscribe(EmptyAction, SignupErrorConsumer(this))
    }
}
