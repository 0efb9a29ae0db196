/*
 * Robolectric tests that run each account flow through the real activities: clicking buttons,
 * typing into TextInputContainers and answering AlertDialogs, then checking which activity was
 * started next and what the server recorded. Activities are started by hand with start, which
 * copies the platform lifecycle, and each started intent is taken up with follow, so a flow moves
 * screen by screen in the order a user would go. Asynchronous work is awaited with waitUntil,
 * which keeps calling idle until a condition holds or five seconds pass. Session.current shows
 * whether a session is held at the end of each flow.
 */
package com.welvotec.unicorn

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.welvotec.unicorn.activities.CreateOrgActivity
import com.welvotec.unicorn.activities.ForgotPasswordActivity
import com.welvotec.unicorn.activities.JoinOrgActivity
import com.welvotec.unicorn.activities.LoginActivity
import com.welvotec.unicorn.activities.LoginAndSignupActivity
import com.welvotec.unicorn.activities.MainActivity
import com.welvotec.unicorn.activities.ProfileActivity
import com.welvotec.unicorn.activities.ResetPasswordActivity
import com.welvotec.unicorn.activities.SignupActivity
import com.welvotec.unicorn.activities.VerifyLinkActivity
import com.welvotec.unicorn.activities.WelcomeActivity
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.views.TextInputContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.support.v7.app.AlertDialog

/** The account jobs, each from the screen a new user is on, against the backend stand-in. */
class AccountJobsTest : AppTest() {

    @Test
    fun guestSkipLogsInAnonymouslyShowsTheWelcomeTermsAndOpensMain() {
        val login = openLoginScreen()
        login.findViewById<Button>(ViewIds.skip_button).performClick()
        val dialog = waitForDialog()
        // Only the start of the terms text is checked, the anonymous-account description.
        assertTrue(messageOf(dialog).startsWith(app.getString(R.string.signup_anonymous_account_description)))
        // The positive button accepts the terms and moves on to MainActivity; the negative one
        // ends the guest session instead, as
        // guestWelcomeSignUpEndsTheGuestSessionAndReturnsToTheLoginScreen checks.
        press(dialog, DialogInterface.BUTTON_POSITIVE)
        assertStarted(MainActivity::class.java, login)
        assertEquals("ANONYMOUS", server.findUser(Session.current!!.userId)!!.type)
    }

    @Test
    fun signUpByEmailRegistersTheUserAndOpensMain() {
        // The chooser's sign-up button requests SignupActivity, which follow then starts.
        val signup = follow<SignupActivity>(openLoginScreen().also { it.findViewById<Button>(ViewIds.signup_button).performClick() })
        fillSignup(signup, "Ada", "Lovelace", "ada@example.com", "secret1")
        assertStarted(MainActivity::class.java, signup)
        // The id the server gave the new e-mail must be the one the session holds.
        val id = server.userId("ada@example.com")!!
        assertEquals(id, Session.current!!.userId)
        assertEquals("Ada Lovelace", server.findUser(id)!!.fullName)
    }

    @Test
    fun logInWithTheRightPasswordOpensMain() {
        val id = server.createUser("bob@example.com", "secret1", "Bob", "B")
        // The same login_button id is used twice: on the chooser screen it opens LoginActivity,
        // and on LoginActivity it submits the form.
        val login = follow<LoginActivity>(openLoginScreen().also { it.findViewById<Button>(ViewIds.login_button).performClick() })
        type(login, ViewIds.email_input_container, "bob@example.com")
        type(login, ViewIds.password_input_container, "secret1")
        login.findViewById<Button>(ViewIds.login_button).performClick()
        assertStarted(MainActivity::class.java, login)
        assertEquals(id, Session.current!!.userId)
    }

    @Test
    fun forgotPasswordSendsTheResetRequestAndConfirms() {
        server.createUser("cy@example.com", "secret1")
        val login = follow<LoginActivity>(openLoginScreen().also { it.findViewById<Button>(ViewIds.login_button).performClick() })
        login.findViewById<View>(ViewIds.forgotten_password).performClick()
        val forgot = follow<ForgotPasswordActivity>(login)
        type(forgot, ViewIds.email_input_container, "cy@example.com")
        forgot.findViewById<Button>(ViewIds.reset_button).performClick()
        val dialog = waitForDialog()
        assertEquals(app.getString(R.string.forgot_password_success_dialog_message), messageOf(dialog))
        // passwordResets lists each e-mail a reset was requested for, so exactly one request went
        // out.
        assertEquals(listOf("cy@example.com"), server.passwordResets())
    }

    @Test
    fun verifyLinkVerifiesTheCodeAndOffersLogin() {
        // With verification required the new user gets a code, which the server clears once it is
        // used.
        server.requireEmailVerification = true
        server.createUser("dee@example.com", "secret1")
        val code = server.verificationCode("dee@example.com")!!
        // The https link is first resolved through the package manager, to prove the manifest
        // routes it to VerifyLinkActivity, and only then launched with that class set explicitly.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://web.example/verify/$code")).setPackage(app.packageName)
        val resolved = app.packageManager.resolveActivity(link, 0)!!
        assertEquals(VerifyLinkActivity::class.java.name, resolved.activityInfo.name)
        val verify = launch(VerifyLinkActivity::class.java, link.setClassName(app, resolved.activityInfo.name)).get()
        // The action button turns visible only once the verification call has finished.
        waitUntil { verify.findViewById<View>(ViewIds.action_button).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.verify_link_success_message), verify.findViewById<TextView>(ViewIds.verify_status_text).text.toString())
        verify.findViewById<Button>(ViewIds.action_button).performClick()
        assertStarted(LoginAndSignupActivity::class.java, verify)
        // A used code is gone from the server.
        assertNull(server.verificationCode("dee@example.com"))
    }

    @Test
    fun welcomeOffersJoinWithTheSavedCodeCreateAndSkip() {
        // A join code saved under JOIN_DEEP_LINK before the welcome screen starts is offered in a
        // dialog; accepting it opens JoinOrgActivity with the code as the team_code extra.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("JOIN_DEEP_LINK", "TEAM42").commit()
        val welcome = launch(WelcomeActivity::class.java).get()
        press(waitForDialog(), DialogInterface.BUTTON_POSITIVE)
        val join = nextStarted(welcome)!!
        assertEquals(JoinOrgActivity::class.java.name, join.component!!.className)
        assertEquals("TEAM42", join.getStringExtra("team_code"))
        // The other two choices are clicked on the same welcome instance, each checked through the
        // next intent it started.
        welcome.findViewById<View>(ViewIds.new_team).performClick()
        assertEquals(CreateOrgActivity::class.java.name, nextStarted(welcome)!!.component!!.className)
        welcome.findViewById<View>(ViewIds.skip_button).performClick()
        assertStarted(MainActivity::class.java, welcome)
    }

    @Test
    fun logoutFromProfileEndsTheSessionAndALaterStartShowsTheLoginScreen() {
        val main = loggedInMain("eve@example.com").get()
        // The toolbar's nav container opens the profile.
        main.findViewById<View>(ViewIds.unicorn_toolbar_nav_container).performClick()
        val profile = follow<ProfileActivity>(main)
        profile.findViewById<View>(ViewIds.profile_logout_link).performClick()
        // Confirming the logout dialog must clear the session and finish the profile.
        press(waitForDialog(), DialogInterface.BUTTON_POSITIVE)
        assertNull(Session.current)
        assertTrue(profile.isFinishing)
        // Both the last intent started meanwhile and a fresh launcher intent must bring up the
        // login screen once MainActivity starts without a session.
        assertStarted(LoginAndSignupActivity::class.java, start(MainActivity::class.java, lastStarted()).get())
        assertStarted(LoginAndSignupActivity::class.java, start(MainActivity::class.java, launcherIntent()).get())
    }

    @Test
    fun a401EndsTheSessionAndOpensTheLoginScreen() {
        val main = loggedInMain("fay@example.com")
        // After the reset the server no longer accepts the held token, and the 401 that follows is
        // expected to clear Session.current.
        server.reset()
        // Pausing and resuming MainActivity is what makes it call the server again here.
        main.pause().resume()
        waitUntil { Session.current == null && shadowOf(app).peekNextStartedActivity() != null }
        idle()
        start(MainActivity::class.java, lastStarted())
        // Several activities may have been started; the login screen only has to be among them,
        // and the sequence stops at the first match or when the queue is empty.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component!!.className == LoginAndSignupActivity::class.java.name })
    }

    @Test
    fun aGuestSignsUpFromTheProfileAndKeepsTheAccount() {
        val main = guestMain()
        val guestId = Session.current!!.userId
        main.findViewById<View>(ViewIds.unicorn_toolbar_nav_container).performClick()
        val profile = follow<ProfileActivity>(main)
        profile.findViewById<View>(ViewIds.signup_button).performClick()
        val signup = follow<SignupActivity>(profile)
        fillSignup(signup, "Gus", "Guest", "gus@example.com", "secret1")
        waitUntil { signup.isFinishing }
        // Converting keeps the guest's id: the e-mail now maps to that same user, whose type has
        // become REGISTERED.
        assertEquals(guestId, server.userId("gus@example.com"))
        assertEquals("REGISTERED", server.findUser(guestId)!!.type)
        // The profile is expected to update in place once the conversion lands, without being
        // reopened.
        waitUntil { profile.findViewById<TextView>(ViewIds.profile_email).text.toString() == "gus@example.com" }
        assertEquals("Gus Guest", profile.findViewById<TextView>(ViewIds.profile_name).text.toString())
    }

    /** The reset-password screen, reached from the profile of a user logged in as [email]. */
    private fun resetPasswordScreen(email: String): ResetPasswordActivity {
        val main = loggedInMain(email).get()
        main.findViewById<View>(ViewIds.unicorn_toolbar_nav_container).performClick()
        val profile = follow<ProfileActivity>(main)
        profile.findViewById<View>(ViewIds.profile_reset_password).performClick()
        return follow<ResetPasswordActivity>(profile)
    }

    @Test
    fun resetPasswordFromTheProfileSetsTheNewPassword() {
        val reset = resetPasswordScreen("hal@example.com")
        type(reset, ViewIds.new_password_input_container, "newpass1")
        type(reset, ViewIds.confirm_password_input_container, "newpass1")
        reset.findViewById<Button>(ViewIds.reset_button).performClick()
        assertEquals(app.getString(R.string.reset_password_success_title), titleOf(waitForDialog()))
        // The server's password changes asynchronously, so it is polled after the success dialog.
        waitUntil { server.passwordMatches("hal@example.com", "newpass1") }
    }

    // Rules and error paths

    @Test
    fun resetPasswordOfflineShowsNoConfirmationAndKeepsTheOldPassword() {
        val reset = resetPasswordScreen("lea@example.com")
        type(reset, ViewIds.new_password_input_container, "newpass1")
        type(reset, ViewIds.confirm_password_input_container, "newpass1")
        // With no active network the app sees itself as offline.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        reset.findViewById<Button>(ViewIds.reset_button).performClick()
        idle()
        // Checks every AlertDialog shown so far, not only the latest, for the success title.
        assertFalse(ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().any {
            it.findViewById<TextView>(android.support.v7.appcompat.R.id.alertTitle)?.text?.toString() == app.getString(R.string.reset_password_success_title)
        })
        // The password loggedInMain created still works.
        assertTrue(server.passwordMatches("lea@example.com", "secret1"))
    }

    @Test
    fun signUpShowsTheValidatorsMessagesAndRefusesATakenEmail() {
        server.createUser("taken@example.com", "secret1")
        val signup = follow<SignupActivity>(openLoginScreen().also { it.findViewById<Button>(ViewIds.signup_button).performClick() })
        // Typing and then clearing the first name makes a real text change, so the validator runs
        // and shows the required-name error.
        type(signup, R.id.first_name_input_container, "A")
        type(signup, R.id.first_name_input_container, "")
        assertEquals(app.getString(R.string.email_error_first_name_required), errorOf(signup, R.id.first_name_input_container))
        // The next button stays off while the page has an invalid field.
        assertFalse(signup.findViewById<Button>(R.id.nav_button).isEnabled)
        type(signup, R.id.first_name_input_container, "Al")
        type(signup, R.id.last_name_input_container, "Bo")
        next(signup)
        type(signup, R.id.email_input_container, "taken@example.com")
        next(signup)
        val dialog = waitForDialog()
        // A taken e-mail is reported in this dialog; dismissing it leaves the user on the e-mail
        // page.
        assertEquals(app.getString(R.string.signup_already_existing_email), messageOf(dialog))
        press(dialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals(app.getString(R.string.email_page_title_email), signup.findViewById<TextView>(R.id.page_title).text.toString())
        type(signup, R.id.email_input_container, "al@example.com")
        next(signup)
        // The page title is polled because the move to the password page is not immediate.
        waitUntil { signup.findViewById<TextView>(R.id.page_title).text == app.getString(R.string.email_page_title_password) }
        // A three-letter password is too short for the validator.
        type(signup, R.id.password_input_container, "abc")
        assertEquals(app.getString(R.string.reset_password_short_error), errorOf(signup, R.id.password_input_container))
        idle()
        assertFalse(signup.findViewById<Button>(R.id.nav_button).isEnabled)
        // Nothing was registered, as the flow never got past the password page.
        assertNull(server.userId("al@example.com"))
    }

    @Test
    fun logInRefusesABadEmailAndAWrongPasswordAndStays() {
        server.createUser("ivy@example.com", "secret1")
        val login = follow<LoginActivity>(openLoginScreen().also { it.findViewById<Button>(ViewIds.login_button).performClick() })
        // An address with no at sign is refused with the invalid-address dialog.
        type(login, ViewIds.email_input_container, "ivy")
        type(login, ViewIds.password_input_container, "secret1")
        login.findViewById<Button>(ViewIds.login_button).performClick()
        assertEquals(app.getString(R.string.email_invalid_email_address), messageOf(waitForDialog()))
        // waitForDialog returns the same, still showing dialog, whose positive button dismisses
        // it.
        press(waitForDialog(), DialogInterface.BUTTON_POSITIVE)
        type(login, ViewIds.email_input_container, "ivy@example.com")
        type(login, ViewIds.password_input_container, "wrong12")
        login.findViewById<Button>(ViewIds.login_button).performClick()
        // Waits until the log-in button is back and a second dialog has been shown, the answer to
        // the wrong password.
        waitUntil { login.findViewById<View>(ViewIds.login_button).visibility == View.VISIBLE && ShadowDialog.getShownDialogs().size == 2 }
        // A wrong password is reported with the invalid-email dialog message.
        assertEquals(app.getString(R.string.email_dialog_invalid_email_message), messageOf(waitForDialog()))
        // No activity was started, so the user stays on the log-in screen.
        assertNull(nextStarted(login))
        assertNull(Session.current)
    }

    @Test
    fun forgotPasswordRefusesAnEmptyAndAnUnknownEmail() {
        val login = follow<LoginActivity>(openLoginScreen().also { it.findViewById<Button>(ViewIds.login_button).performClick() })
        login.findViewById<View>(ViewIds.forgotten_password).performClick()
        val forgot = follow<ForgotPasswordActivity>(login)
        // An empty field fails the same address check as a malformed one.
        forgot.findViewById<Button>(ViewIds.reset_button).performClick()
        assertEquals(app.getString(R.string.email_invalid_email_address), messageOf(waitForDialog()))
        press(waitForDialog(), DialogInterface.BUTTON_POSITIVE)
        type(forgot, ViewIds.email_input_container, "nobody@example.com")
        forgot.findViewById<Button>(ViewIds.reset_button).performClick()
        // The second dialog is the answer for an address the server does not know.
        waitUntil { ShadowDialog.getShownDialogs().size == 2 }
        assertEquals(app.getString(R.string.forgot_password_email_not_found), messageOf(waitForDialog()))
        // Neither attempt led to a reset request.
        assertTrue(server.passwordResets().isEmpty())
    }

    @Test
    fun resetPasswordRefusesTwoDifferentPasswords() {
        val reset = resetPasswordScreen("jo@example.com")
        type(reset, ViewIds.new_password_input_container, "newpass1")
        type(reset, ViewIds.confirm_password_input_container, "newpass2")
        reset.findViewById<Button>(ViewIds.reset_button).performClick()
        idle()
        // The mismatch is shown as an error on the confirm field, not in a dialog.
        assertEquals(app.getString(R.string.reset_password_mismatch_error), errorOf(reset, ViewIds.confirm_password_input_container))
        // The old password is unchanged.
        assertTrue(server.passwordMatches("jo@example.com", "secret1"))
    }

    @Test
    fun aBadVerificationCodeOffersRetry() {
        // The code comes as the verify_code extra rather than a link, and the server knows no such
        // code.
        val verify = launch(VerifyLinkActivity::class.java, Intent(app, VerifyLinkActivity::class.java).putExtra("verify_code", "nope")).get()
        waitUntil { verify.findViewById<View>(ViewIds.action_button).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.verify_link_error_message), verify.findViewById<TextView>(ViewIds.verify_status_text).text.toString())
        assertEquals(app.getString(R.string.retry), verify.findViewById<Button>(ViewIds.action_button).text.toString())
        // Retry starts a new attempt, shown by the verifying message.
        verify.findViewById<Button>(ViewIds.action_button).performClick()
        assertEquals(app.getString(R.string.verify_link_verifying_message), verify.findViewById<TextView>(ViewIds.verify_status_text).text.toString())
    }

    @Test
    fun guestSkipNeedsTheNetwork() {
        val login = openLoginScreen()
        // Offline, the skip shows the network dialog and no guest session is made.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        login.findViewById<Button>(ViewIds.skip_button).performClick()
        assertEquals(app.getString(R.string.network_required_message), messageOf(waitForDialog()))
        assertNull(Session.current)
    }

    @Test
    fun guestWelcomeSignUpEndsTheGuestSessionAndReturnsToTheLoginScreen() {
        val login = openLoginScreen()
        login.findViewById<Button>(ViewIds.skip_button).performClick()
        // Declining the terms ends the guest session the skip just created.
        press(waitForDialog(), DialogInterface.BUTTON_NEGATIVE)
        assertNull(Session.current)
        assertStarted(LoginAndSignupActivity::class.java, start(MainActivity::class.java, lastStarted()).get())
    }

    @Test
    fun aGuestAbandonsTheAccountFromTheProfile() {
        val main = guestMain()
        main.findViewById<View>(ViewIds.unicorn_toolbar_nav_container).performClick()
        val profile = follow<ProfileActivity>(main)
        val abandon = profile.findViewById<TextView>(ViewIds.profile_logout_link)
        // For a guest the logout link reads as abandoning the account.
        assertEquals(app.getString(R.string.profile_abandon_account), abandon.text.toString())
        abandon.performClick()
        press(waitForDialog(), DialogInterface.BUTTON_POSITIVE)
        assertNull(Session.current)
        assertStarted(LoginAndSignupActivity::class.java, start(MainActivity::class.java, lastStarted()).get())
    }

    @Test
    fun aRefusedTokenRefreshEndsTheSessionAndMainOpensTheLoginScreen() {
        val main = loggedInMain("kim@example.com").get()
        server.reset()
        // A connectivity broadcast makes the app refresh its token, and after the server reset
        // that refresh is refused.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        waitUntil { main.isFinishing }
        assertNull(Session.current)
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component!!.className == LoginAndSignupActivity::class.java.name })
    }

    // Helpers

    /** Starts an activity as Android does: one that finishes in onCreate goes on to onDestroy only. */
    private fun <T : Activity> start(type: Class<T>, intent: Intent): ActivityController<T> {
        // create() alone runs onCreate, so isFinishing then shows whether the activity already
        // called finish there.
        val controller = Robolectric.buildActivity(type, intent).create()
        // Otherwise the full start, postCreate, resume and visible sequence runs so views are
        // attached and clickable; idle then runs what was posted during start-up.
        if (controller.get().isFinishing) controller.destroy() else controller.start().postCreate(null).resume().visible()
        idle()
        return controller
    }

    /**
     * MainActivity started from the launcher with no session requests the login chooser, which
     * follow starts.
     */
    private fun openLoginScreen(): LoginAndSignupActivity = follow(start(MainActivity::class.java, launcherIntent()).get())

    /**
     * Every account made here gets the same password, which later checks such as
     * resetPasswordOfflineShowsNoConfirmationAndKeepsTheOldPassword rely on.
     */
    private fun loggedInMain(email: String): ActivityController<MainActivity> {
        server.createUser(email, "secret1", "Test", "User")
        val login = follow<LoginActivity>(openLoginScreen().also { it.findViewById<Button>(ViewIds.login_button).performClick() })
        type(login, ViewIds.email_input_container, email)
        type(login, ViewIds.password_input_container, "secret1")
        login.findViewById<Button>(ViewIds.login_button).performClick()
        // The log-in answer arrives in the background, so this waits until the next screen has
        // been requested before starting it.
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        // Returns the controller rather than the activity so tests can drive its lifecycle, as
        // with pause and resume.
        return start(MainActivity::class.java, nextStarted(login)!!)
    }

    private fun guestMain(): MainActivity {
        val login = openLoginScreen()
        login.findViewById<Button>(ViewIds.skip_button).performClick()
        press(waitForDialog(), DialogInterface.BUTTON_POSITIVE)
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        return start(MainActivity::class.java, nextStarted(login)!!).get()
    }

    /**
     * Null when the container shows no error.
     */
    private fun errorOf(activity: Activity, containerId: Int) = activity.findViewById<TextInputContainer>(containerId).error?.toString()

    private fun fillSignup(signup: SignupActivity, first: String, last: String, email: String, password: String) {
        type(signup, R.id.first_name_input_container, first)
        type(signup, R.id.last_name_input_container, last)
        next(signup)
        type(signup, R.id.email_input_container, email)
        next(signup)
        type(signup, R.id.password_input_container, password)
        next(signup)
    }

    private fun next(signup: SignupActivity) {
        // The button is enabled only once the page's fields pass, which may happen a few idle
        // rounds after typing.
        waitUntil { signup.findViewById<Button>(R.id.nav_button).isEnabled }
        signup.findViewById<Button>(R.id.nav_button).performClick()
        idle(4)
    }

    private fun type(activity: Activity, containerId: Int, text: String) {
        activity.findViewById<TextInputContainer>(containerId).editText!!.setText(text)
        idle(16) // sign-up reads its fields 300 ms after the last key
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> follow(from: Activity): T {
        // Takes up the next intent started from the given activity and starts its class; the
        // caller's type argument must match that class or the cast fails where the result is used.
        val next = nextStarted(from)!!
        return start(Class.forName(next.component!!.className) as Class<T>, next).get()
    }

    private fun assertStarted(type: Class<out Activity>, from: Activity) {
        // Peeking waits without taking the intent, then nextStarted consumes it, so each call uses
        // up exactly one started intent.
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        assertEquals(type.name, nextStarted(from)!!.component!!.className)
    }

    private fun waitForDialog(): AlertDialog {
        // The latest dialog must be an AlertDialog and still showing, so a dialog already
        // dismissed is not returned.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun press(dialog: AlertDialog, which: Int) {
        dialog.getButton(which).performClick()
        idle()
    }

    /** The last of the activities started meanwhile (several calls that end the session each start one). */
    private fun lastStarted(): Intent {
        // The non-null assertion needs at least one started activity; the loop then drains the
        // queue and returns the final one.
        var last = shadowOf(app).nextStartedActivity!!
        while (true) last = shadowOf(app).nextStartedActivity ?: return last
    }

    private fun titleOf(dialog: AlertDialog) = dialog.findViewById<TextView>(android.support.v7.appcompat.R.id.alertTitle)!!.text.toString()

    private fun messageOf(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        // The condition is checked before each idle, so one already true returns at once; each
        // failed check first asserts the deadline, so a timeout fails the test instead of hanging.
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            idle(1)
        }
    }
}
