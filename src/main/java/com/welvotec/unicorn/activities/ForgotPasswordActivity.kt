/*
 * Sets up a screen with a back toolbar, an e-mail field checked by EmailValidator and a reset
 * button handled by ResetPasswordClickListener2. setLoading and showAlertDialog can be called from
 * any thread, because each posts a Runnable through runOnUiThread.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.Button
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.validators.AccountValidators
import com.welvotec.unicorn.views.TextInputContainer

/**
 * Sends a password reset link to the e-mail address typed in.
 */
class ForgotPasswordActivity : AppCompatActivity() {

    val screenName = "ForgotPassword"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).setNavigationIcon(R.drawable.ic_navigate_back_black)
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).setNavigationOnClickListener { onBackPressed() }
        findViewById<TextInputContainer>(ViewIds.email_input_container).setValidator(AccountValidators.EmailValidator())
        findViewById<Button>(ViewIds.reset_button).setOnClickListener(ResetPasswordClickListener2(this))
    }

    fun setLoading(loading: Boolean) {
        // runOnUiThread runs the Runnable at once when already on the main thread and queues it
        // otherwise.
        runOnUiThread(ForgotPasswordLoadingRunnable(this, loading))
    }

    fun showAlertDialog(titleRes: Int, messageRes: Int, iconRes: Int, callback: ((DialogInterface, Int) -> Unit)?) {
        // The callback may be null and is passed on to ShowAlertDialogRunnable unchanged.
        runOnUiThread(ShowAlertDialogRunnable(this, titleRes, messageRes, iconRes, callback))
    }
}
