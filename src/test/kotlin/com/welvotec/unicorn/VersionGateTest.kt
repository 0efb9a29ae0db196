/*
 * Checks the version gate that the app runs on its way from the launcher to the login screen.
 * Setting the fake server's minimum or latest version to 1000 makes the check open
 * RoadBlockActivity over the login screen. startUntilRoadBlock walks that chain of started intents
 * with Robolectric, and waitForDialog polls until the latest dialog is a showing AlertDialog. A
 * required update hides the cancel button and leads to the store page, while an available update
 * can be cancelled, also after the activity is recreated.
 */
package com.welvotec.unicorn

import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.View
import com.welvotec.unicorn.activities.LoginAndSignupActivity
import com.welvotec.unicorn.activities.MainActivity
import com.welvotec.unicorn.activities.RoadBlockActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The version gate: the app's check against the server when it comes to the foreground. */
class VersionGateTest : AppTest() {

    @Test
    fun updateRequiredShowsTheRoadBlockWithOnlyTheUpdateButtonToTheStorePage() {
        // A minimum above the app's version makes the update required.
        server.minimumAppVersion = 1000
        val block = startUntilRoadBlock().get()
        val dialog = waitForDialog()
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).visibility)
        // Back must not close the dialog, because a required update leaves no way out.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val store = shadowOf(block).nextStartedActivity!!
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store page is opened by the market URI with this app's package name.
        assertEquals("market://details?id=${app.packageName}", store.dataString)
    }

    @Test
    fun anAvailableUpdateCanBeCancelled() {
        // Only the latest version is raised, so the update is optional and the cancel button
        // stays.
        server.latestAppVersion = 1000
        val controller = startUntilRoadBlock()
        waitForDialog()
        // as on a rotation: the system builds the dialog again from its arguments
        controller.recreate()
        idle()
        val block = controller.get()
        val dialog = waitForDialog()
        assertEquals(app.getString(R.string.road_block_dialog_message_update),
                dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // Cancelling closes the dialog and finishes the road block.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertTrue(block.isFinishing)
    }

    /** From the launcher to the login screen; the check's answer opens the road block over it. */
    private fun startUntilRoadBlock(): ActivityController<RoadBlockActivity> {
        // MainActivity is only created and destroyed; what matters is the login intent it starts.
        Robolectric.buildActivity(MainActivity::class.java, launcherIntent()).create().destroy()
        val login = shadowOf(app).nextStartedActivity!!
        assertEquals(LoginAndSignupActivity::class.java.name, login.component!!.className)
        Robolectric.buildActivity(LoginAndSignupActivity::class.java, login).setup()
        // The road block is started from the login screen once the server check answers, so the
        // test polls for it.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity!!
        assertEquals(RoadBlockActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(RoadBlockActivity::class.java, next).setup().also { idle() }
    }

    private fun waitForDialog(): AlertDialog {
        // With as?, a missing dialog or one that is not an AlertDialog counts as not showing, and
        // polling goes on.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            // Fails with "timed out" once 5000 ms have passed, and calls idle(1) between checks.
            assertTrue("timed out", System.currentTimeMillis() < end)
            idle(1)
        }
    }
}
