/*
 * Builds the e-mail login form: a toolbar with a back arrow, e-mail and password fields with their
 * validators, a login button handled by LoginButtonClickListener2, and a link to the
 * forgotten-password screen. disposables is public and is cleared in onDestroy, which disposes
 * whatever was added to it.
 */
package com.welvotec.unicorn.activities

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.validators.AccountValidators
import com.welvotec.unicorn.views.TextInputContainer
import io.reactivex.disposables.CompositeDisposable

/**
 * E-mail log in: e-mail and password, the log-in button and a link to the forgotten-password
 * screen.
 */
class LoginActivity : BaseActivity(Screen.EMAIL_LOGIN) {

    val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).title = getString(R.string.email_login_title)
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).setNavigationIcon(R.drawable.ic_navigate_back_black)
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).setNavigationOnClickListener { onBackPressed() }
        findViewById<TextInputContainer>(ViewIds.email_input_container).setValidator(AccountValidators.EmailValidator())
        findViewById<TextInputContainer>(ViewIds.password_input_container).setValidator(AccountValidators.PasswordValidator())
        findViewById<Button>(ViewIds.login_button).setOnClickListener(LoginButtonClickListener2(this))
        findViewById<TextView>(ViewIds.forgotten_password).setOnClickListener { activityLauncher.startForgotPassword(this) }
        // LoginScrollToBottomListener runs whenever the scroll container's view tree finishes a
        // layout pass.
        findViewById<ScrollView>(ViewIds.login_scroll_container).viewTreeObserver
                .addOnGlobalLayoutListener(LoginScrollToBottomListener(this))
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    fun setProgressVisible(visible: Boolean) {
        // The progress indicator and the login button swap places, and INVISIBLE keeps the
        // button's space so the form does not shift.
        findViewById<ProgressBar>(ViewIds.loading_indicator).visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<Button>(ViewIds.login_button).visibility = if (visible) View.INVISIBLE else View.VISIBLE
    }

    fun showLoginError() {
        // The progress is hidden first, so the form is usable again when the dialog appears. Any
        // failure reported here shows the invalid e-mail message.
        setProgressVisible(false)
        AlertDialog.Builder(this)
                .setTitle(R.string.unicorn_dialog_error_title)
                .setMessage(R.string.email_dialog_invalid_email_message)
                .setPositiveButton(R.string.dialog_ok, LoginErrorDismissListener)
                .show()
    }
}
