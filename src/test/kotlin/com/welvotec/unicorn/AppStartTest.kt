/*
 * Checks the cold start from the home screen. The manifest's launcher intent must target
 * MainActivity. In a fresh test with no login made, MainActivity then starts
 * LoginAndSignupActivity. The test launches that recorded intent itself and checks that both
 * buttons are visible with their labels.
 */
package com.welvotec.unicorn

import android.app.Activity
import android.view.View
import android.widget.Button
import com.welvotec.unicorn.activities.LoginAndSignupActivity
import com.welvotec.unicorn.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AppStartTest : AppTest() {

    @Test
    fun launcherIntentBootsTheAppAndShowsLoginWithSignupAndLoginButtons() {
        assertTrue(app is UnicornApplication)
        val intent = launcherIntent()
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        val main = launch(MainActivity::class.java, intent).get()
        // idle runs MainActivity's queued main-looper work and gives its background work time to
        // finish, so the activity it starts is recorded before the shadow is read.
        idle()

        // Robolectric only records a startActivity call, so the recorded intent is read from
        // MainActivity's shadow and launched by hand below.
        val next = nextStarted(main)!!
        assertEquals(LoginAndSignupActivity::class.java.name, next.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val login: Activity = launch(Class.forName(next.component!!.className) as Class<Activity>, next).get()
        val signup = login.findViewById<Button>(ViewIds.signup_button)
        val logIn = login.findViewById<Button>(ViewIds.login_button)
        assertEquals(View.VISIBLE, signup.visibility)
        assertEquals(View.VISIBLE, logIn.visibility)
        assertEquals("Sign up", signup.text.toString())
        assertEquals("Log in", logIn.text.toString())
    }
}
