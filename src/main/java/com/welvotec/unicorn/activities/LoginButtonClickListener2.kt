/*
 * Runs the email login when the button is pressed. It clears and validates both fields, hides the
 * keyboard, shows progress, and subscribes to the data source's login with results on the main
 * scheduler. The subscription goes into the activity's disposables, and the success and error
 * handlers get this listener so they can reach the activity. Exceptions thrown while the request
 * is being prepared are tracked and shown in a dialog that cannot be cancelled.
 */
package com.welvotec.unicorn.activities

import android.support.v7.app.AlertDialog
import android.view.View
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.App
import com.welvotec.unicorn.network.requests.AuthRequest
import com.welvotec.unicorn.network.requests.EmailAuthRequest
import com.welvotec.unicorn.utils.Schedulers
import com.welvotec.unicorn.views.TextInputContainer

/**
 * Click listener for when the user presses the log in button
 */
internal class LoginButtonClickListener2(val activity: LoginActivity) : View.OnClickListener {

    override fun onClick(v: View?) {

        try {
            activity.findViewById<TextInputContainer>(ViewIds.email_input_container).clearErrors()
            activity.findViewById<TextInputContainer>(ViewIds.password_input_container).clearErrors()
            // If validation throws, the request is never sent and the catch block shows the
            // message.
            activity.findViewById<TextInputContainer>(ViewIds.email_input_container).validate(true)
            activity.findViewById<TextInputContainer>(ViewIds.password_input_container).validate(true)
            activity.keyboard.hide(activity)
            activity.setProgressVisible(true)

            val authRequest = AuthRequest(EmailAuthRequest(activity.findViewById<TextInputContainer>(ViewIds.email_input_container).stringValue,
                    activity.findViewById<TextInputContainer>(ViewIds.password_input_container).stringValue))
            activity.analytics.trackWithSource("LoginButtonPressed", activity.metricsSource)
            // Errors emitted by the login stream go to LoginErrorHandler, not to the catch block,
            // which only sees exceptions thrown synchronously.
            activity.disposables.add(App.dataSource.login(authRequest)
                    .observeOn(Schedulers.main)
                    .subscribe(LoginSuccessHandler(this), LoginErrorHandler(this)))
        } catch (e: Exception) {
            activity.analytics.trackWithSource("LoginButtonPressedFailed",
                    activity.metricsSource, mapOf("message" to e.localizedMessage))
            val dialogBuilder = AlertDialog.Builder(activity)
            dialogBuilder.setTitle(R.string.unicorn_dialog_error_title)
            // Falls back to the invalid-email text when the exception has no message.
            dialogBuilder.setMessage(e.message ?: activity.resources.getString(R.string.email_dialog_invalid_email_message))
            dialogBuilder.setPositiveButton(R.string.dialog_ok, LoginErrorDismissListener)
            dialogBuilder.setCancelable(false)
            dialogBuilder.show()
        }
    }
}
