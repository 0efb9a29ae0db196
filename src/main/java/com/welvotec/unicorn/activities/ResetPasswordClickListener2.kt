/*
 * Handles the reset-password button. It records analytics, validates the email field, then sends a
 * forgot-password request inside realmAsync. Loading is switched on before the request and off on
 * both the success and error paths. Success shows a dialog that closes the screen when
 * acknowledged. A failed request reports that the email was not found, and a validation exception
 * skips the request and reports an invalid address.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.utils.Analytics
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.realmAsync
import com.welvotec.unicorn.views.TextInputContainer

class ResetPasswordClickListener2(private val activity: ForgotPasswordActivity): View.OnClickListener {
    override fun onClick(view: View) {

        val source = this@ResetPasswordClickListener2.activity.screenName
        Analytics.instance.trackWithSource("ResetPasswordButtonPressed", source)
        
        try {
            val emailInput = this@ResetPasswordClickListener2.activity.findViewById<TextInputContainer>(ViewIds.email_input_container)
            emailInput.clearErrors()
            // If validation throws, control jumps to the catch at the end: no request is sent and
            // loading is never switched on.
            emailInput.validate(true)

            val params = mapOf(
                "email" to emailInput.getStringValue()
            )

            this@ResetPasswordClickListener2.activity.setLoading(true)

            this@ResetPasswordClickListener2.activity.realmAsync(
            ) {
                await {
                    Network.createUser().forgotPassword(params)
                    
                    // Loading is cleared only after forgotPassword returns inside await, so the
                    // loading state covers the whole request.
                    this@ResetPasswordClickListener2.activity.setLoading(false)

                    this@ResetPasswordClickListener2.activity.showAlertDialog(R.string.forgot_password_success_dialog_title,
                            R.string.forgot_password_success_dialog_message,
                            R.drawable.ic_check_circle_black) { _, _ -> 
                                this@ResetPasswordClickListener2.activity.finish()
                            }

                }
            }.onError { e ->
                Logger.getInstance().log("error: $e")
                e.printStackTrace()

                this@ResetPasswordClickListener2.activity.setLoading(false)

                this@ResetPasswordClickListener2.activity.showAlertDialog(R.string.unicorn_dialog_error_title,
                        R.string.forgot_password_email_not_found,
                        R.drawable.ic_failure) { _, _ -> 
                    // Do nothing
                }
            }
        } catch (e: Exception) {

            this@ResetPasswordClickListener2.activity.showAlertDialog(R.string.unicorn_dialog_error_title,
                    R.string.email_invalid_email_address,
                    R.drawable.ic_failure) { _, _ -> 
                // Do nothing
            }

        }

    }
}
