/*
 * Lets the logged-in user type a new password twice and send it to the server. onCreate gives both
 * inputs the same password validator, hands the reset button to ResetPasswordClickListener and
 * registers ScrollToBottomListener on the scroll container. sendResetRequest checks that the two
 * entries match and then blocks its calling thread until the network request ends, throwing on a
 * mismatch or a failed request. showResetConfirmation shows a success dialog whose OK button goes
 * to ResetPasswordDialogListener.
 */
package com.welvotec.unicorn.activities

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.ScrollView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.utils.Schedulers
import com.welvotec.unicorn.validators.AccountValidators
import com.welvotec.unicorn.views.TextInputContainer
import io.reactivex.Completable

/**
 * Sets a new password for the logged-in user.
 */
class ResetPasswordActivity : AppCompatActivity() {

    val screenName = "ResetPassword"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).setNavigationIcon(R.drawable.ic_close_black)
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).setNavigationOnClickListener { finish() }
        findViewById<TextInputContainer>(ViewIds.new_password_input_container).setValidator(AccountValidators.PasswordValidator())
        findViewById<TextInputContainer>(ViewIds.confirm_password_input_container).setValidator(AccountValidators.PasswordValidator())
        findViewById<Button>(ViewIds.reset_button).setOnClickListener(ResetPasswordClickListener(this))
        // The listener sits on the scroll view's tree observer, so it runs on every global layout
        // pass; nothing here removes it.
        findViewById<ScrollView>(ViewIds.scroll_container).viewTreeObserver
                .addOnGlobalLayoutListener(ScrollToBottomListener(this))
    }

    fun sendResetRequest() {
        val newPassword = findViewById<TextInputContainer>(ViewIds.new_password_input_container).stringValue
        val confirmContainer = findViewById<TextInputContainer>(ViewIds.confirm_password_input_container)
        // On a mismatch, the error is shown on the confirm field and thrown with the same text, so
        // the caller gets that message and no request is sent.
        if (newPassword != confirmContainer.stringValue) {
            confirmContainer.error = getString(R.string.reset_password_mismatch_error)
            throw Exception(confirmContainer.error.toString())
        }
        // Only the new password goes to the server, under the key "password"; the confirm value is
        // used just for the check above.
        val params = mapOf<String, Any>("password" to newPassword)
        // The request runs off the main thread; this returns once the server has accepted the new
        // password, and throws its refusal or the network failure otherwise.
        Completable.fromAction { Network.createUser().resetPassword(params) }
                .subscribeOn(Schedulers.network)
                .blockingAwait()
    }

    fun showResetConfirmation() {
        // With setCancelable(false), back and outside taps cannot close the dialog, so only OK
        // ends it.
        AlertDialog.Builder(this)
                .setTitle(R.string.reset_password_success_title)
                .setPositiveButton(R.string.dialog_ok, ResetPasswordDialogListener(ResetPasswordCancelOwner(this)))
                .setCancelable(false)
                .show()
    }
}
