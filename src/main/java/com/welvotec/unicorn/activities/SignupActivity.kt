/*
 * Runs a sign-up flow made of pages for name, email and password, ending in a completed page. Four
 * debounced text streams from the input fields feed a SignUpViewModel, which emits view states.
 * The activity observes these on the main scheduler and, for each one, shows only the current
 * page's input and updates the navigation button and terms link. onCreate must set the layout
 * before any view lookups, and the single view-state subscription is cleared in onDestroy.
 */
package com.welvotec.unicorn.activities

import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.utils.Schedulers
import com.welvotec.unicorn.utils.DebouncedTextWatcher
import com.welvotec.unicorn.utils.TermsTextBuilder
import com.welvotec.unicorn.validators.AccountValidators
import com.welvotec.unicorn.viewmodels.SignUpViewModel
import com.welvotec.unicorn.viewmodels.SignUpViewModel.SignUpViewState
import com.welvotec.unicorn.views.TextInputContainer
import io.reactivex.disposables.CompositeDisposable

class SignupActivity : BaseActivity(Screen.EMAIL_AUTH) {

    /**
     * Assigned in initViewModel during onCreate; onBackPressed reads it, so reading it before
     * onCreate has run throws UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: SignUpViewModel

    /**
     * Holds the view-state subscription so onDestroy can drop it.
     */
    private val subscriptions: CompositeDisposable = CompositeDisposable()

    /**
     * First and last name share one validator type but get different error strings; email and
     * password each get their own validator.
     */
    private fun bindValidators() {
        val fnContainer = findViewById<TextInputContainer>(R.id.first_name_input_container)
        fnContainer.setValidator(AccountValidators.DisplayNameValidator(R.string.email_error_first_name_required))

        val lnContainer = findViewById<TextInputContainer>(R.id.last_name_input_container)
        lnContainer.setValidator(AccountValidators.DisplayNameValidator(R.string.email_error_last_name_required))

        val emailContainer = findViewById<TextInputContainer>(R.id.email_input_container)
        emailContainer.setValidator(AccountValidators.EmailValidator())

        val pwContainer = findViewById<TextInputContainer>(R.id.password_input_container)
        pwContainer.setValidator(AccountValidators.PasswordValidator())
    }

    /**
     * The dialog can't be cancelled, so it closes only through its OK button, which is handled by
     * FinishSignupDialogListener.
     */
    internal fun displayNeedVerificationDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setIcon(R.drawable.img_logo_black)
        builder.setTitle(R.string.email_dialog_verification_title)
        builder.setMessage(R.string.email_dialog_verification_message)
        builder.setPositiveButton(R.string.dialog_ok, FinishSignupDialogListener(this))
        builder.setCancelable(false)
        builder.show()
    }

    private fun initToolbar() {
        findViewById<Toolbar>(R.id.unicorn_toolbar).title = resources.getString(R.string.email_login_title)
        findViewById<Toolbar>(R.id.unicorn_toolbar).setNavigationIcon(R.drawable.ic_navigate_back_black)
        findViewById<Toolbar>(R.id.unicorn_toolbar).setNavigationOnClickListener(SignupBackClickListener(this))
    }

    private fun initViewModel() {
        // If the extra is absent this defaults to false, so completion then leads to the main
        // screen rather than back.
        val forGuestUser = intent.getBooleanExtra("for_guest_user", false)

        // The !! throws if a container has no edit text, so each of the four input containers in
        // the layout must hold one.
        val fnChanges = DebouncedTextWatcher.debouncedTextChanges(findViewById<TextInputContainer>(R.id.first_name_input_container).editText!!)
        val lnChanges = DebouncedTextWatcher.debouncedTextChanges(findViewById<TextInputContainer>(R.id.last_name_input_container).editText!!)
        val emailChanges = DebouncedTextWatcher.debouncedTextChanges(findViewById<TextInputContainer>(R.id.email_input_container).editText!!)
        val passwordChanges = DebouncedTextWatcher.debouncedTextChanges(findViewById<TextInputContainer>(R.id.password_input_container).editText!!)
        // The streams go to the view model in the order first name, last name, email, password.
        viewModel = SignUpViewModel(fnChanges, lnChanges, emailChanges, passwordChanges, forGuestUser)

        // Each state touches views, so it is rendered on the main scheduler; the subscription is
        // kept so it can be disposed later.
        subscriptions.add(viewModel.getViewState()
                .observeOn(Schedulers.main)
                .subscribe {
                    bindViewState(it)
                })
    }

    internal fun displayCreationFailureDialog(message: String? = null) {
        // With a null message the default error string is shown, and the listener receives both
        // the original null and the text actually shown.
        val emailErrorMessage = message ?: resources.getString(R.string.email_dialog_error_message)
        val builder = AlertDialog.Builder(this)
        builder.setTitle(resources.getString(R.string.unicorn_dialog_error_title))
        builder.setMessage(emailErrorMessage)
        builder.setPositiveButton(R.string.dialog_ok, EmailErrorDialogClickListener(this, message, emailErrorMessage))
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Unlike the creation-failure dialog, a null message gets no fallback text, and OK only
     * dismisses the dialog.
     */
    internal fun displayRegisterFailureDialog(message: String?) {
        val builder = AlertDialog.Builder(this)
        builder.setIcon(R.drawable.ic_failure)
        builder.setTitle(R.string.unicorn_dialog_error_title)
        builder.setMessage(message)
        builder.setPositiveButton(R.string.dialog_ok, DismissDialogListener)
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * LinkMovementMethod makes the link spans in the built terms text respond to taps; the two
     * colours set the link text and its pressed highlight.
     */
    private fun bindTermsAndConditionsLink() {
        findViewById<TextView>(R.id.terms_link).setLinkTextColor(resources.getColor(R.color.un_charcoal))
        findViewById<TextView>(R.id.terms_link).highlightColor = resources.getColor(R.color.un_grey_darker)
        findViewById<TextView>(R.id.terms_link).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.terms_link).text = TermsTextBuilder.buildLoginTermsText(this, "SignupActivity")
    }

    /**
     * When the view model reports true it has consumed the press and the activity stays; otherwise
     * the default back handling runs.
     */
    override fun onBackPressed() {
        if (viewModel.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the init steps below, since every one of them looks up
        // views in it.
        setContentView(R.layout.activity_signup)
        initToolbar()
        initViewModel()
        findViewById<TextInputContainer>(R.id.password_input_container).showPlainPasswordByDefault()

        bindValidators()
        bindTermsAndConditionsLink()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the view-state subscription, so no further states are bound to views
        // after destruction.
        subscriptions.clear()
    }

    private fun updateNavButton(viewState: SignUpViewState) {
        // INVISIBLE keeps the button's space while loading, so the progress indicator shows in its
        // place without shifting the layout.
        findViewById<Button>(R.id.nav_button).visibility = if (viewState.isLoading) View.INVISIBLE else View.VISIBLE
        findViewById<ProgressBar>(R.id.loading_indicator).visibility = if (viewState.isLoading) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.nav_section).visibility = View.VISIBLE
        findViewById<TextView>(R.id.terms_link).visibility = if (viewState.isFirstPage) View.VISIBLE else View.GONE
        findViewById<Button>(R.id.nav_button).setText(viewState.navButtonText)
        findViewById<Button>(R.id.nav_button).isEnabled = viewState.isValid
        // A new listener is attached for each state, so a tap always acts on the most recent
        // state.
        findViewById<Button>(R.id.nav_button).setOnClickListener(SignupNextClickListener(this, viewState))
    }

    private fun bindViewState(viewState: SignUpViewState) {
        findViewById<TextView>(R.id.page_title).setText(viewState.pageTitle)

        // Each input page shows exactly one group of fields and hides the rest; COMPLETED leaves
        // all field visibilities as they were.
        when (viewState.page) {
            SignUpViewModel.Page.NAME -> {
                findViewById<TextInputContainer>(R.id.first_name_input_container).visibility = View.VISIBLE
                findViewById<TextInputContainer>(R.id.last_name_input_container).visibility = View.VISIBLE
                findViewById<TextInputContainer>(R.id.email_input_container).visibility = View.GONE
                findViewById<TextInputContainer>(R.id.password_input_container).visibility = View.GONE
            }
            SignUpViewModel.Page.EMAIL -> {
                findViewById<TextInputContainer>(R.id.first_name_input_container).visibility = View.GONE
                findViewById<TextInputContainer>(R.id.last_name_input_container).visibility = View.GONE
                findViewById<TextInputContainer>(R.id.email_input_container).visibility = View.VISIBLE
                findViewById<TextInputContainer>(R.id.password_input_container).visibility = View.GONE
            }
            SignUpViewModel.Page.PASSWORD -> {
                findViewById<TextInputContainer>(R.id.first_name_input_container).visibility = View.GONE
                findViewById<TextInputContainer>(R.id.last_name_input_container).visibility = View.GONE
                findViewById<TextInputContainer>(R.id.email_input_container).visibility = View.GONE
                findViewById<TextInputContainer>(R.id.password_input_container).visibility = View.VISIBLE
            }
            SignUpViewModel.Page.COMPLETED -> {
                // A COMPLETED state that is still loading only updates the navigation button;
                // leaving the screen waits for a state with loading finished.
                if (!viewState.isLoading) {
                    // A guest user goes back to the previous screen; anyone else goes on to the main screen.
                    if (viewModel.forGuestUser) {
                        // This goes through the override above, so the view model still gets the
                        // first chance to handle the press.
                        onBackPressed()
                    } else {
                        activityLauncher.startMain(this)
                    }
                }
            }
        }

        // The navigation section is refreshed for every page, COMPLETED included.
        updateNavButton(viewState)
    }
}
