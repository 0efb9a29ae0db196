package com.welvotec.unicorn

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.welvotec.unicorn.activities.CreateOrgActivity
import com.welvotec.unicorn.activities.ForgotPasswordActivity
import com.welvotec.unicorn.activities.JoinOrgActivity
import com.welvotec.unicorn.activities.LoginActivity
import com.welvotec.unicorn.activities.LoginAndSignupActivity
import com.welvotec.unicorn.activities.MainActivity
import com.welvotec.unicorn.activities.ProfileActivity
import com.welvotec.unicorn.activities.ResetPasswordActivity
import com.welvotec.unicorn.activities.RoadBlockActivity
import com.welvotec.unicorn.activities.SignupActivity
import com.welvotec.unicorn.activities.VerifyLinkActivity
import com.welvotec.unicorn.activities.WelcomeActivity
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.views.TextInputContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
        assertTrue(messageOf(dialog).startsWith(app.getString(R.string.signup_anonymous_account_description)))
        press(dialog, DialogInterface.BUTTON_POSITIVE)
        assertStarted(MainActivity::class.java, login)
        assertEquals("ANONYMOUS", server.findUser(Session.current!!.userId)!!.type)
    }

    @Test
    fun signUpByEmailRegistersTheUserAndOpensWelcome() {
        val signup = follow<SignupActivity>(openLoginScreen().also { it.findViewById<Button>(ViewIds.signup_button).performClick() })
        fillSignup(signup, "Ada", "Lovelace", "ada@example.com", "secret1")
        assertStarted(WelcomeActivity::class.java, signup)
        val id = server.userId("ada@example.com")!!
        assertEquals(id, Session.current!!.userId)
        assertEquals("Ada Lovelace", server.findUser(id)!!.fullName)
    }

    @Test
    fun logInWithTheRightPasswordOpensMain() {
        val id = server.createUser("bob@example.com", "secret1", "Bob", "B")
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
        assertEquals(listOf("cy@example.com"), server.passwordResets())
    }

    @Test
    fun verifyLinkVerifiesTheCodeAndOffersLogin() {
        server.requireEmailVerification = true
        server.createUser("dee@example.com", "secret1")
        val code = server.verificationCode("dee@example.com")!!
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://web.example/verify/$code")).setPackage(app.packageName)
        val resolved = app.packageManager.resolveActivity(link, 0)!!
        assertEquals(VerifyLinkActivity::class.java.name, resolved.activityInfo.name)
        val verify = launch(VerifyLinkActivity::class.java, link.setClassName(app, resolved.activityInfo.name)).get()
        waitUntil { verify.findViewById<View>(ViewIds.action_button).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.verify_link_success_message), verify.findViewById<TextView>(ViewIds.verify_status_text).text.toString())
        verify.findViewById<Button>(ViewIds.action_button).performClick()
        assertStarted(LoginAndSignupActivity::class.java, verify)
        assertNull(server.verificationCode("dee@example.com"))
    }

    @Test
    fun welcomeOffersJoinWithTheSavedCodeCreateAndSkip() {
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit().putString("JOIN_DEEP_LINK", "TEAM42").commit()
        val welcome = launch(WelcomeActivity::class.java).get()
        press(waitForDialog(), DialogInterface.BUTTON_POSITIVE)
        val join = nextStarted(welcome)!!
        assertEquals(JoinOrgActivity::class.java.name, join.component!!.className)
        assertEquals("TEAM42", join.getStringExtra("team_code"))
        welcome.findViewById<View>(ViewIds.new_team).performClick()
        assertEquals(CreateOrgActivity::class.java.name, nextStarted(welcome)!!.component!!.className)
        welcome.findViewById<View>(ViewIds.skip_button).performClick()
        assertStarted(MainActivity::class.java, welcome)
    }

    @Test
    fun logoutFromProfileEndsTheSessionAndALaterStartShowsTheLoginScreen() {
        val main = loggedInMain("eve@example.com").get()
        main.findViewById<View>(ViewIds.unicorn_toolbar_nav_container).performClick()
        val profile = follow<ProfileActivity>(main)
        profile.findViewById<View>(ViewIds.profile_logout_link).performClick()
        press(waitForDialog(), DialogInterface.BUTTON_POSITIVE)
        assertNull(Session.current)
        assertTrue(profile.isFinishing)
        assertStarted(LoginAndSignupActivity::class.java, start(MainActivity::class.java, lastStarted()).get())
        assertStarted(LoginAndSignupActivity::class.java, start(MainActivity::class.java, launcherIntent()).get())
    }

    @Test
    fun a401EndsTheSessionAndOpensTheLoginScreen() {
        val main = loggedInMain("fay@example.com")
        server.reset()
        main.pause().resume()
        waitUntil { Session.current == null && shadowOf(app).peekNextStartedActivity() != null }
        idle()
        start(MainActivity::class.java, lastStarted())
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.any { it.component!!.className == LoginAndSignupActivity::class.java.name })
    }

    // Helpers

    /** Starts an activity as Android does: one that finishes in onCreate goes on to onDestroy only. */
    private fun <T : Activity> start(type: Class<T>, intent: Intent): ActivityController<T> {
        val controller = Robolectric.buildActivity(type, intent).create()
        if (controller.get().isFinishing) controller.destroy() else controller.start().postCreate(null).resume().visible()
        idle()
        return controller
    }

    private fun openLoginScreen(): LoginAndSignupActivity = follow(start(MainActivity::class.java, launcherIntent()).get())

    private fun loggedInMain(email: String): ActivityController<MainActivity> {
        server.createUser(email, "secret1", "Test", "User")
        val login = follow<LoginActivity>(openLoginScreen().also { it.findViewById<Button>(ViewIds.login_button).performClick() })
        type(login, ViewIds.email_input_container, email)
        type(login, ViewIds.password_input_container, "secret1")
        login.findViewById<Button>(ViewIds.login_button).performClick()
        waitUntil { shadowOf(login).peekNextStartedActivity() != null }
        return start(MainActivity::class.java, nextStarted(login)!!)
    }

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
        waitUntil { signup.findViewById<Button>(R.id.nav_button).isEnabled }
        signup.findViewById<Button>(R.id.nav_button).performClick()
        idle(4)
    }

    private fun type(activity: Activity, containerId: Int, text: String) {
        activity.findViewById<TextInputContainer>(containerId).editText!!.setText(text)
        idle(2)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> follow(from: Activity): T {
        val next = nextStarted(from)!!
        return start(Class.forName(next.component!!.className) as Class<T>, next).get()
    }

    private fun assertStarted(type: Class<out Activity>, from: Activity) {
        waitUntil { shadowOf(from).peekNextStartedActivity() != null }
        assertEquals(type.name, nextStarted(from)!!.component!!.className)
    }

    private fun waitForDialog(): AlertDialog {
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun press(dialog: AlertDialog, which: Int) {
        dialog.getButton(which).performClick()
        idle()
    }

    /** The last of the activities started meanwhile (several calls that end the session each start one). */
    private fun lastStarted(): Intent {
        var last = shadowOf(app).nextStartedActivity!!
        while (true) last = shadowOf(app).nextStartedActivity ?: return last
    }

    private fun messageOf(dialog: AlertDialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    private fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            idle(1)
        }
    }
}
