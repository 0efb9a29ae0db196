package com.welvotec.unicorn

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.welvotec.unicorn.activities.MainActivity
import com.welvotec.unicorn.activities.ProfileActivity
import com.welvotec.unicorn.dal.datasources.AppDataSource
import com.welvotec.unicorn.dal.models.App
import com.welvotec.unicorn.network.requests.AnonymousAuthRequest
import com.welvotec.unicorn.network.requests.AuthRequest
import com.welvotec.unicorn.network.requests.EmailAuthRequest
import com.welvotec.unicorn.views.TextInputContainer
import net.gotev.uploadservice.UploadService
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * Base of the profile, team and system job tests: each test is a fresh process start, as
 * the system gives one, and the steps a user or the system takes are written once here.
 */
abstract class JobsTest : AppTest() {

    /** A registered user on the server, logged in through the app's own data layer; returns the user id. */
    fun logIn(email: String = "ann@example.com", first: String = "Ann", last: String = "Lee"): String {
        // The password must match the one in the login request below.
        val id = server.createUser(email, "secret1", first, last)
        (App.dataSource as AppDataSource).login(AuthRequest(EmailAuthRequest(email, "secret1"))).blockingFirst()
        idle()
        return id
    }

    fun goOnAsGuest() {
        (App.dataSource as AppDataSource).register(AuthRequest(AnonymousAuthRequest())).blockingFirst()
        idle()
    }

    /**
     * This polls the condition and runs queued main-thread work between checks. The condition is
     * always checked at least once, even with 0 ms. On timeout it returns false instead of
     * failing, so the caller decides what to assert.
     */
    fun waitUntil(millis: Long = 8000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (!condition()) {
            if (System.currentTimeMillis() > end) return false
            idle(2)
        }
        return true
    }

    /** Launches the activity [from] started, which must be a [T]. */
    inline fun <reified T : Activity> next(from: Activity): T {
        val intent = nextStarted(from)!!
        // Checks the target before launching, so a wrong screen fails on its name rather than
        // later on a cast.
        assertEquals(T::class.java.name, intent.component!!.className)
        return launch(T::class.java, intent).get().also { idle() }
    }

    /** The inbox from the launcher, and its nav area to the profile. */
    fun openProfile(): ProfileActivity {
        val main = launch(MainActivity::class.java, launcherIntent()).get()
        idle()
        main.findViewById<View>(ViewIds.unicorn_toolbar_nav_container).performClick()
        return next(main)
    }

    /**
     * Idles several rounds, so work the click posts and the work that work posts both run.
     */
    fun Activity.click(id: Int) = findViewById<View>(id).performClick().also { idle(4) }
    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun Activity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    fun View.input(containerId: Int): EditText = findViewById<TextInputContainer>(containerId).editText!!

    fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    fun Dialog.message() = findViewById<TextView>(android.R.id.message).text.toString()
    /**
     * Only an AlertDialog has getButton. Any other dialog fails here with a ClassCastException.
     */
    fun Dialog.press(which: Int = DialogInterface.BUTTON_POSITIVE) = (this as AlertDialog).getButton(which).performClick().also { idle(4) }

    /** The user's answer to the permission prompt the activity asked for; returns its request code. */
    fun answerPermissions(activity: Activity, grant: Boolean): Int {
        val request = shadowOf(activity).lastRequestedPermission
        // Grants before the callback, so a permission check inside it sees the grant. The codes 0
        // and -1 are PERMISSION_GRANTED and PERMISSION_DENIED.
        if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(request.requestedPermissions.size) { if (grant) 0 else -1 })
        return request.requestCode
    }

    /** The camera or gallery app returns [data] to the activity that asked; returns the intent it was sent. */
    fun answerPick(activity: Activity, data: Intent?): Intent {
        val request = shadowOf(activity).nextStartedActivityForResult
        // Takes the same start off the plain started queue too, so a later nextStarted check does
        // not see the picker.
        shadowOf(activity).nextStartedActivity
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data)
        return request.intent
    }

    fun jpeg(file: File): Uri {
        // FileOutputStream does not create missing directories.
        file.parentFile.mkdirs()
        // Any decodable 40×40 JPEG will do; its content is never checked.
        FileOutputStream(file).use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    /** Runs the upload service for each upload the app asked the system to start; returns how many. */
    fun runUploads(): Int {
        var count = 0
        while (true) {
            // This drains every started service. Services other than the upload service are
            // consumed and skipped. The start id is 1, 2, … in the order the uploads were started.
            val intent = shadowOf(app).nextStartedService ?: return count
            if (intent.component?.className == UploadService::class.java.name)
                Robolectric.buildService(UploadService::class.java, intent).create().startCommand(0, ++count)
        }
    }
}
