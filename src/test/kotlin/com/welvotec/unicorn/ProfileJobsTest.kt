/*
 * Runs the profile, profile edit, web page and settings screens against the test server. Most
 * tests first log in or go on as a guest through the shared JobsTest steps, then open a screen,
 * click its views, answer its dialogs, permission prompts and pickers, and check what it shows.
 * They also check the intents it starts, the local store (Session, User, Template, preferences)
 * and the records on the server. Because JobsTest's click and press idle the main looper after
 * each action, checks can follow right away, except where the work waits on the server or uploads
 * and waitUntil polls instead.
 */
package com.welvotec.unicorn

import android.content.Intent
import android.preference.PreferenceManager
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebView
import com.welvotec.unicorn.activities.LoginActivity
import com.welvotec.unicorn.activities.MainActivity
import com.welvotec.unicorn.activities.SettingsActivity
import com.welvotec.unicorn.activities.SignupActivity
import com.welvotec.unicorn.activities.UpdateProfileActivity
import com.welvotec.unicorn.activities.UploadSessionActivity
import com.welvotec.unicorn.activities.WebViewActivity
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.dal.models.Template
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dialogs.PhotoUploadDialog.PhotoSelectMethod
import com.welvotec.unicorn.enums.InstructionSet
import com.welvotec.unicorn.storage.Storage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class ProfileJobsTest : JobsTest() {

    /**
     * Goes from the inbox's nav area to the profile, taps edit, and expects the next screen to be
     * UpdateProfileActivity (next asserts the class, then launches it).
     */
    private fun editProfile(): UpdateProfileActivity {
        val profile = openProfile()
        profile.click(ViewIds.profile_edit)
        return next(profile)
    }

    @Test
    fun profileShowsTheUserWithEditAndLogout() {
        logIn()
        val profile = openProfile()
        assertEquals("Ann Lee", profile.text(ViewIds.profile_name))
        assertEquals("ann@example.com", profile.text(ViewIds.profile_email))
        assertEquals("2.0.1.0", profile.text(ViewIds.profile_build_version_text))
        assertTrue(profile.visible(ViewIds.profile_edit))
        // For a logged-in user, edit shows, signup hides and the bottom link reads "Log out".
        assertFalse(profile.visible(ViewIds.signup_button))
        assertEquals("Log out", profile.text(ViewIds.profile_logout_link))
    }

    @Test
    fun guestSeesSignupAndAbandonInsteadOfEditAndLogout() {
        // A guest comes from anonymous registration: edit hides, the link reads "Abandon account",
        // and signup opens SignupActivity flagged "for_guest_user".
        goOnAsGuest()
        val profile = openProfile()
        assertFalse(profile.visible(ViewIds.profile_edit))
        assertEquals("Abandon account", profile.text(ViewIds.profile_logout_link))
        profile.click(ViewIds.signup_button)
        assertTrue(next<SignupActivity>(profile).intent.getBooleanExtra("for_guest_user", false))
    }

    @Test
    fun resetOnboardingShowsEveryInstructionButWelcomeAgain() {
        logIn()
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Every instruction is marked as seen. commit writes synchronously, so the values are
        // stored before the click.
        InstructionSet.values().forEach { prefs.edit().putBoolean("instruction_seen_$it", true).commit() }
        openProfile().click(ViewIds.show_instructions_link)
        // After the reset only WELCOME keeps true; for every other value the stored flag is gone
        // or false, so the default false is read.
        InstructionSet.values().forEach {
            assertEquals(it == InstructionSet.WELCOME, prefs.getBoolean("instruction_seen_$it", false))
        }
        assertEquals("The instructions will show again", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editedNamesAreTrimmedAndSavedToTheServer() {
        val id = logIn()
        val edit = editProfile()
        // The name is typed with spaces around it; moving focus from the first name to the last
        // name is what the test expects to trim it to "Bea".
        edit.type(ViewIds.firstname_input, "  Bea ")
        edit.findViewById<View>(ViewIds.firstname_input).requestFocus()
        edit.findViewById<View>(ViewIds.lastname_input).requestFocus()
        assertEquals("Bea", edit.text(ViewIds.firstname_input))
        edit.click(ViewIds.save_button)
        // waitUntil polls until the condition holds or 8000 ms pass, and returns false on timeout,
        // so assertTrue fails rather than hangs.
        assertTrue(waitUntil { edit.isFinishing })
        // The server joins the trimmed first name with the unchanged last name.
        assertEquals("Bea Lee", server.findUser(id)!!.fullName)
    }

    @Test
    fun galleryPhotoIsUploadedToTheServer() {
        val id = logIn()
        val edit = editProfile()
        edit.click(ViewIds.profile_photo_button)
        dialog().findViewById<View>(ViewIds.gallery_text).performClick()
        // The permission request code is the chosen method's ordinal, so the answer tells gallery
        // from camera; granting lets the gallery pick go on.
        assertEquals(PhotoSelectMethod.GALLERY.ordinal, answerPermissions(edit, grant = true))
        // The "gallery" returns a freshly written 40×40 JPEG as the result's data Uri.
        answerPick(edit, Intent().setData(jpeg(File(app.cacheDir, "pick.jpg"))))
        // The picked photo is kept as a local path first; the upload starts only on save.
        assertTrue(waitUntil { User.currentUser!!.localPhotoPath != null })
        edit.click(ViewIds.save_button)
        idle()
        // Exactly one UploadService start is expected, and runUploads runs it in the test.
        assertEquals(1, runUploads())
        // The upload and the profile save that follows it may take a while on a loaded machine
        assertTrue(waitUntil(20000) { edit.isFinishing })
        // The user's picture URL must point to non-empty media stored on the server.
        assertTrue(server.media(server.findUser(id)!!.profilePictureUrl)!!.isNotEmpty())
    }

    @Test
    fun emptyNameIsRefusedWithItsDialog() {
        val id = logIn()
        val edit = editProfile()
        // Clearing the last name makes save show the dialog. The activity stays open and the
        // server keeps the old last name.
        edit.type(ViewIds.lastname_input, "")
        edit.click(ViewIds.save_button)
        assertEquals("Please enter your first and last name.", dialog().message())
        idle()
        assertFalse(edit.isFinishing)
        assertEquals("Lee", server.findUser(id)!!.lastName)
    }

    @Test
    fun newUserNeedsACameraPhotoAndThenGoesOnToTheInbox() {
        logIn()
        // NEW_USER mode requires a photo, so saving with both names but no photo is refused.
        val edit = launch(UpdateProfileActivity::class.java, Intent(app, UpdateProfileActivity::class.java)
                .putExtra("profile_edit_mode", UpdateProfileActivity.ProfileEditMode.NEW_USER)).get()
        edit.type(ViewIds.firstname_input, "Ann")
        edit.type(ViewIds.lastname_input, "Lee")
        edit.click(ViewIds.save_button)
        assertEquals("The photo could not be used.", dialog().message())

        edit.click(ViewIds.profile_photo_button)
        dialog().findViewById<View>(ViewIds.camera_text).performClick()
        // Denying the camera permission returns CAMERA's ordinal as the request code and shows the
        // dialog asking for the camera.
        assertEquals(PhotoSelectMethod.CAMERA.ordinal, answerPermissions(edit, grant = false))
        assertEquals("Allow the camera to take a profile photo.", dialog().message())
        edit.click(ViewIds.profile_photo_button)
        dialog().findViewById<View>(ViewIds.camera_text).performClick()
        answerPermissions(edit, grant = true)
        // The capture is written at cacheDir/camera/capture.jpg and the result carries no data, so
        // the photo can only come from that file.
        jpeg(File(File(app.cacheDir, "camera"), "capture.jpg"))
        answerPick(edit, null)
        assertTrue(waitUntil { User.currentUser!!.localPhotoPath != null })
        edit.click(ViewIds.save_button)
        idle()
        assertEquals(1, runUploads())
        // After the upload, a new user goes on to MainActivity.
        assertTrue(waitUntil { nextStarted(edit)?.component?.className == MainActivity::class.java.name })
    }

    @Test
    fun inviteGateShowsWhenTheSignInAsksAndClosingItLogsOut() {
        // Set before logging in, so the sign-in answer carries the gate; the dialog then shows on
        // the edit screen.
        server.showInviteGate = true
        logIn()
        val edit = editProfile()
        assertEquals("This account can be used once a team invites it.", dialog().message())
        // Closing the gate clears the session and finishes the screen.
        dialog().press()
        assertNull(Session.current)
        assertTrue(edit.isFinishing)
    }

    @Test
    fun clearCacheWipesTheDeviceAndRestartsTheInbox() {
        val id = logIn()
        // A file in the captured-media storage must be deleted by the wipe.
        val file = Storage.CAPTURED_MEDIA.getFile("recording.mp4").apply { writeText("video") }
        val profile = openProfile()
        profile.click(ViewIds.clear_cache_button)
        dialog().press()
        val main = nextStarted(profile)!!
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Masking with the flag checks that it is set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The wipe finishes later, so the test polls until the file is gone and the template store
        // holds 12 entries again.
        assertTrue(waitUntil { !file.exists() && Template.queryAllLive().size == 12 })
        // The local user's full name is empty after the wipe.
        assertEquals("", User.findById(id).fullName)
    }

    @Test
    fun helpAndLegalLinksOpenTheirPageWithATitle() {
        logIn()
        val profile = openProfile()
        // Each link view must start WebViewActivity with its own page in "web_view_url".
        val pages = mapOf(ViewIds.faq_link to "https://help.company.example/#faq",
                ViewIds.uses_link to "https://help.company.example/#fav",
                ViewIds.contact_link to "https://help.company.example/#contact",
                ViewIds.profile_terms_link to "https://www.company.example/terms",
                ViewIds.profile_privacy_link to "https://www.company.example/privacy",
                ViewIds.profile_website_link to "https://www.company.example")
        for ((link, url) in pages) {
            profile.click(link)
            val intent = nextStarted(profile)!!
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            assertEquals(url, intent.getStringExtra("web_view_url"))
            // Here the title extra is a page address; the toolbar then shows the contact page's
            // address without its #contact fragment.
            assertTrue(intent.getStringExtra("web_view_title")!!.startsWith("https://"))
        }
        profile.click(ViewIds.contact_link)
        val page = next<WebViewActivity>(profile)
        assertEquals("https://help.company.example/#contact", shadowOf(page.findViewById<WebView>(ViewIds.web_view)).lastLoadedUrl)
        assertEquals("https://help.company.example", page.findViewById<Toolbar>(ViewIds.unicorn_toolbar).title)
    }

    @Test
    fun webPageSendsTheBearerTokenItIsGiven() {
        // Launched with only a URL and an "authorization" extra: the WebView gets a header "Bearer
        // " plus the extra's value, and the toolbar stays hidden.
        val page = launch(WebViewActivity::class.java, Intent(app, WebViewActivity::class.java)
                .putExtra("web_view_url", "https://www.company.example").putExtra("authorization", "abc")).get()
        val web = shadowOf(page.findViewById<WebView>(ViewIds.web_view))
        assertEquals("Bearer abc", web.lastAdditionalHttpHeaders["Authorization"])
        assertFalse(page.visible(ViewIds.unicorn_toolbar))
    }

    @Test
    fun settingsShowTheAccountAndLinksAndLogOut() {
        logIn()
        // Settings is reached from UploadSessionActivity's settings button.
        val uploads = launch(UploadSessionActivity::class.java).get()
        idle()
        uploads.click(ViewIds.settings_button)
        val settings = next<SettingsActivity>(uploads)
        assertEquals("Ann Lee", settings.text(ViewIds.user_full_name_text))
        assertFalse(settings.visible(ViewIds.login))
        // Unlike the profile's links, settings passes each page's URL as its title too.
        val pages = mapOf(ViewIds.privacy_link to "https://www.company.example/privacy",
                ViewIds.terms_link to "https://www.product.example/terms", ViewIds.website_link to "https://www.website.example")
        for ((link, url) in pages) {
            settings.click(link)
            val intent = nextStarted(settings)!!
            assertEquals(url, intent.getStringExtra("web_view_url"))
            assertEquals(url, intent.getStringExtra("web_view_title"))
        }
        // Confirming logout clears the session and finishes settings.
        settings.click(ViewIds.logout)
        dialog().press()
        assertNull(Session.current)
        assertTrue(settings.isFinishing)
    }

    @Test
    fun guestSettingsOfferLogIn() {
        goOnAsGuest()
        val settings = launch(SettingsActivity::class.java).get()
        idle()
        // A guest gets no logout button, and the login button opens LoginActivity.
        assertFalse(settings.visible(ViewIds.logout))
        settings.click(ViewIds.login)
        next<LoginActivity>(settings)
    }
}
