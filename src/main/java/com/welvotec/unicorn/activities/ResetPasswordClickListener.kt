/*
 * Submit handler for the reset-password form that clears old field errors, validates both password
 * fields, sends the request and shows a confirmation, logging either success or the failure
 * reason.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.views.TextInputContainer

internal class ResetPasswordClickListener(private val activity: ResetPasswordActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        try {
            // Clearing before validating means any error left showing comes from this attempt's
            // checks.
            activity.findViewById<TextInputContainer>(ViewIds.new_password_input_container).clearErrors()
            activity.findViewById<TextInputContainer>(ViewIds.confirm_password_input_container).clearErrors()

            // If either validate call throws, the request, the success log and the confirmation
            // below are all skipped.
            activity.findViewById<TextInputContainer>(ViewIds.new_password_input_container).validate(true)
            activity.findViewById<TextInputContainer>(ViewIds.confirm_password_input_container).validate(true)

            activity.sendResetRequest()

            Analytics.instance.trackWithSource("ResetPassword", activity.screenName)

            activity.showResetConfirmation()
        } catch (e: Exception) {
            Analytics.instance.trackWithSource("ResetPasswordFailed", activity.screenName, mapOf(
                Pair("Reason", e.localizedMessage)
            ))
        }
    }
}
