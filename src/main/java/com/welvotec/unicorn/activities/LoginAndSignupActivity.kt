/*
 * Landing screen for people who are not signed in. Signup and login buttons hand off to the
 * activity launcher. The skip button, shown according to the BABY_UNICORN flag, goes straight to
 * the main screen when a session exists, or else starts an anonymous login. Its result is observed
 * on the main thread: a response either opens the main screen or shows a welcome dialog, and an
 * error restores the skip button. Every login subscription goes into one CompositeDisposable,
 * which is disposed in onDestroy.
 */
package com.welvotec.unicorn.activities

import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.VideoView
import com.welvotec.unicorn.R
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.config.AppConfig
import com.welvotec.unicorn.dal.datasources.AppDataSource
import com.welvotec.unicorn.dal.models.App
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.keyvaluestores.FeatureFlagStore
import com.welvotec.unicorn.network.requests.AnonymousAuthRequest
import com.welvotec.unicorn.network.requests.AuthRequest
import com.welvotec.unicorn.network.responses.AuthResponse
import com.welvotec.unicorn.utils.Schedulers
import com.welvotec.unicorn.utils.TermsTextBuilder
import com.welvotec.unicorn.utils.VisibilityUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class LoginAndSignupActivity : BaseActivity(Screen.LOGIN) {

    // Metrics Source
    private val METRICS_SOURCE = "LoginAndSignupActivity"

    /**
     * Holds the anonymous login subscription so onDestroy can cancel it before its consumers touch
     * views of a finished activity.
     */
    private val subscriptions = CompositeDisposable()

    // Lazy Intro Video Uri
    private val introVideoUri by lazy {
        // android.resource URI that points to the raw resource named introvideo in this app's own
        // package.
        Uri.parse("android.resource://${packageName}/raw/introvideo")
    }

    // Lazy Intro Video Enabled Flag
    private val isIntroVideoEnabled by lazy {
        false
    }

    // MARK: Lifecycle Hooks

    override fun onCreate(savedInstanceState: Bundle?) {

        // Parent Behavior
        super.onCreate(savedInstanceState)
        // The layout must be set before configuring, because every later findViewById call needs
        // these views to exist.
        setContentView(R.layout.activity_login_signup)

        // Configure
        configureForDebug()
        configureButtons()

        // Configure Video
        if (isIntroVideoEnabled) {

            // Show Video Container
            findViewById<VideoView>(R.id.background_video).setVisibility(View.VISIBLE)

            try {

                // Video Source
                findViewById<VideoView>(R.id.background_video).setVideoURI(introVideoUri)

                // Prepared Listener
                findViewById<VideoView>(R.id.background_video).setOnPreparedListener(VideoPreparedListener(this))

                // Long Click Listener
                findViewById<VideoView>(R.id.background_video).setOnLongClickListener(SignupLongClickListener(this))

            } catch (anyError: Throwable) {
                // Anything bad happening here should be ignored!
                logger.log("Anything bad happening here should be ignored!")
            }
        }
    }

    override fun onDestroy() {

        // Parent Behavior
        super.onDestroy()
        // Disposing cancels an anonymous login still in flight; RxJava also disposes anything
        // added to the composite after this point right away.
        subscriptions.dispose()
    }

    override fun onPause() {

        // Parent Behavior
        super.onPause()

        // Optional Video Pause
        if (isIntroVideoEnabled) {
            findViewById<VideoView>(R.id.background_video).stopPlayback()
        }
    }

    override fun onResume() {

        // Parent Behavior
        super.onResume()

        // Optional Video Resume
        if (isIntroVideoEnabled) {
            findViewById<VideoView>(R.id.background_video).start()
        }
    }

    // Click Listener to start registration
    private class SignupButtonClickListener(private val outer: LoginAndSignupActivity) :
            View.OnClickListener {
        /**
         * Records the tap with this screen's name as the source before handing off to signup.
         */
        override fun onClick(v: View?) {

            // Start Signup Activity
            outer.analytics.trackWithSource("SignupButtonPressed", outer.screenName)
            outer.activityLauncher.startSignup(outer)

        }
    }

    // Click Listener to start login
    private class LoginButtonClickListener(private val outer: LoginAndSignupActivity) :
            View.OnClickListener {
        /**
         * Records the tap with this screen's name as the source before handing off to login.
         */
        override fun onClick(v: View?) {

            // Start the Login Activity
            outer.analytics.trackWithSource("LoginButtonPressed", outer.screenName)
            outer.activityLauncher.startLogin(outer)
        }
    }

    // Click Listener to launch browse feed
    private class SkipButtonClickListener(private val outer: LoginAndSignupActivity) :
            View.OnClickListener {
        /**
         * There are three outcomes: with no active network only a dialog is shown and nothing is
         * tracked; with an existing session the main screen opens without a new request; otherwise
         * an anonymous account is requested.
         */
        override fun onClick(v: View?) {

            // Verify Internet Access
            if (!outer.connectivityMonitor.isNetworkActive) {

                // Display Dialog
                outer.showNetworkRequiredDialog()
            } else {

                // Track
                outer.analytics.track("SkipButtonPressed")

                // Verify Session
                if (Session.current != null) {

                    // Start Main Activity
                    outer.analytics.trackWithSource(
                            eventName = "BabyUnicornRegisterSuccess",
                            source = outer.METRICS_SOURCE
                    )
                    // This path records the same BabyUnicornRegisterSuccess event as a fresh
                    // anonymous login, with METRICS_SOURCE as the source.
                    outer.activityLauncher.startMain(outer)
                } else {

                    // Start Anonymous Account
                    outer.registerAnonymousAccount()
                }
            }
        }
    }

    // One Shot Consumer for login request
    private class LoginResponseConsumer(private val activity: LoginAndSignupActivity):
            Consumer<AuthResponse> {

        /**
         * Runs on the main thread because of observeOn. The progress bar is hidden before the
         * branch, so both outcomes leave it hidden, and the skip button stays disabled.
         */
        override fun accept(loginResponse: AuthResponse) {

            // Hide Progress Bar
            activity.findViewById<ProgressBar>(R.id.progress_bar)
                    .setVisibility(View.GONE)

            // Display Welcome for users without profiles
            when (loginResponse.isRegistrationComplete) {
                // The registration is complete, so the user goes straight to the main screen.
                true -> {
                    // Start Main Activity
                    activity.analytics.trackWithSource(
                            eventName = "BabyUnicornRegisterSuccess",
                            source = activity.METRICS_SOURCE)
                    activity.activityLauncher.startMain(activity)
                }

                // The registration is not complete, so the welcome dialog decides between keeping
                // the anonymous account and signing up.
                false -> {
                    // Alert the user to some basic information
                    activity.showWelcomeDialogForAnonymousUser()
                }
            }
        }
    }

    // Shared Login Error Consumer
    private class AnonymousLoginErrorConsumer(private val activity: LoginAndSignupActivity)
        : Consumer<Throwable> {

        /**
         * This undoes what registerAnonymousAccount set up: the spinner goes away and the skip
         * button is enabled again, so the user can retry after the error dialog.
         */
        override fun accept(error: Throwable) {

            // Hide Progress Bar
            activity.findViewById<ProgressBar>(R.id.progress_bar)
                    .setVisibility(View.GONE)

            // Display Dialog
            activity.showErrorDialogForAnonymousUser()

            // Enable button
            activity.findViewById<Button>(R.id.skip_button)
                    .setEnabled(true)
        }
    }

    // Private -- Anonymous

    private class ShowLoginControlsAction(private val activity: LoginAndSignupActivity)
        : Action {
        /**
         * Hides the login and signup buttons. It is attached with doOnComplete, so it runs only
         * when the login stream completes and never after an error.
         */
        override fun run() {

            // Hide Login Button
            activity.findViewById<Button>(R.id.login_button)
                    .setVisibility(View.GONE)

            // Hide Signup Button
            activity.findViewById<Button>(R.id.signup_button)
                    .setVisibility(View.GONE)
        }
    }

    /**
     * Disables the skip button so no second request starts while one is in flight. This needs
     * App.current.dataSource to be an AppDataSource, or the cast throws ClassCastException. The
     * response is delivered on the main thread, and its subscription is kept for disposal in
     * onDestroy.
     */
    internal fun registerAnonymousAccount() {

        // Disable Button
        findViewById<Button>(R.id.skip_button)
            .setEnabled(false)

        // Enable Progress Bar
        findViewById<ProgressBar>(R.id.progress_bar)
                .setVisibility(View.VISIBLE)

        // Request an anonymous login
        val loginResponse = (App.current.dataSource as AppDataSource)
                .login(AuthRequest(credentials = AnonymousAuthRequest()))

        // Emit
        subscriptions.add(loginResponse
                .observeOn(Schedulers.main)
                .doOnComplete(ShowLoginControlsAction(this))
                .subscribe(LoginResponseConsumer(this), AnonymousLoginErrorConsumer(this)))
    }

    /**
     * Plain error alert with a single OK button, shown by AnonymousLoginErrorConsumer.
     */
    internal fun showErrorDialogForAnonymousUser() {
        val builderCompat = AlertDialog.Builder(this)
        builderCompat.setMessage(R.string.anonymous_register_error)
        builderCompat.setPositiveButton(R.string.dialog_ok, NoOpDialogClickListenerB)

        builderCompat.show()
    }

    /**
     * Joins the anonymous account description, a blank line and the terms text; TextUtils.concat
     * keeps the spans, so the links survive. OK goes to LoginDialogClickListener, and signup goes
     * to AnonymousLogoutListener, which logs the anonymous user out. The LinkMovementMethod is set
     * after show(), because the message view exists only once the dialog is shown.
     */
    internal fun showWelcomeDialogForAnonymousUser() {

        // Construct Welcome Message
        val welcomeMessage = TextUtils.concat(
                getString(R.string.signup_anonymous_account_description),
                "\n\n",
                TermsTextBuilder.instance.buildRegisterTermsText(this, METRICS_SOURCE))

        // Create Alert Dialog
        val builderCompat = AlertDialog.Builder(this)
        builderCompat.setTitle(R.string.welcome_title)
        builderCompat.setMessage(welcomeMessage)
        builderCompat.setPositiveButton(
                R.string.dialog_ok,
                LoginDialogClickListener(this))
        builderCompat.setNegativeButton(
                R.string.login_text_signup,
                AnonymousLogoutListener(this))
        // With cancelable off, back or an outside tap can't dismiss the dialog, so one of the two
        // buttons must be chosen.
        builderCompat.setCancelable(false)

        // Show Dialog
        val dialog = builderCompat.show()

        // Enable Links
        (dialog.findViewById<View>(android.R.id.message) as TextView)
                .setMovementMethod(LinkMovementMethod.getInstance())
    }

    // Private

    private fun configureButtons() {

        // Configure button click listeners
        findViewById<Button>(R.id.signup_button)
                .setOnClickListener(SignupButtonClickListener(this))
        findViewById<Button>(R.id.login_button)
                .setOnClickListener(LoginButtonClickListener(this))

        // Visibility
        findViewById<Button>(R.id.skip_button)
                .setVisibility(VisibilityUtils
                        .instance.toGone(
                        hidden =
                        !FeatureFlagStore().isEnabled(FeatureFlagStore.FeatureFlag.BABY_UNICORN)))
        // By now the skip button's visibility follows the BABY_UNICORN flag, with hidden set when
        // the flag is off; the click listener is attached either way.
        findViewById<Button>(R.id.skip_button)
                .setOnClickListener(SkipButtonClickListener(this))
    }
    private fun configureForDebug() {

        // Do nothing
    }

    /**
     * Exposes the same METRICS_SOURCE string used for the register success events and the terms
     * text, not the screenName used for button taps.
     */
    override val metricsSource get() = METRICS_SOURCE
}
