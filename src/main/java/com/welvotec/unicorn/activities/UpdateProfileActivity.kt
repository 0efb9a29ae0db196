/*
 * Lets a user set a first name, a last name and a profile photo, either while registering
 * (NEW_USER) or while editing an existing profile (EXISTING_USER), as chosen by the launching
 * intent's "profile_edit_mode" extra. The photo is picked through PhotoUploadDialog.
 * onMethodSelected checks or requests permissions, then starts the picker with the method's
 * ordinal as its request code, so onRequestPermissionsResult and onActivityResult can tell camera
 * from gallery. SaveProfileClickListener locks the form with updateViews(true) and writes the
 * names through updateInfo. The result comes back as a LoadingEvent on EventBus, which unlocks the
 * form and then finishes the activity, opens the main screen or shows an error.
 */
package com.welvotec.unicorn.activities

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputEditText
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ProgressBar
import com.welvotec.unicorn.BuildConfig
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.dal.models.Session
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.dialogs.InviteGateDialog
import com.welvotec.unicorn.dialogs.PhotoUploadDialog
import com.welvotec.unicorn.events.LoadingEvent
import com.welvotec.unicorn.storage.Storage
import com.welvotec.unicorn.utils.GenericFileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.makeramen.roundedimageview.RoundedImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.properties.Delegates

class UpdateProfileActivity : BaseActivity(Screen.UPDATE_PROFILE),
        PhotoUploadDialog.PhotoSelectMethodHandler,
        InviteGateDialog.InviteGateHandler {

    /**
     * Resolved on first access to a file named "tape_photo.jpeg" under the CAPTURED_MEDIA storage
     * area, and cached for the rest of the activity's life.
     */
    internal val profilePhotoPath: String by lazy {
        Storage.CAPTURED_MEDIA.getFile("tape_photo.jpeg").absolutePath
    }
    /**
     * The same string is passed to every analytics.track call here and is returned by
     * metricsSource.
     */
    private val METRICS_SOURCE = "UpdateProfileActivity"

    private var photoSelectIntent: Intent? = null
    /**
     * Stays null until a camera or gallery result arrives; hasChangedContent treats any non-null
     * value as a change.
     */
    internal var profilePhotoUri: Uri? = null
    /**
     * Delegates.notNull makes a read before onCreate assigns it throw IllegalStateException.
     */
    internal var editMode: ProfileEditMode by Delegates.notNull()
    private var user: User by Delegates.notNull()

    private val delayHandler = Handler()

    /**
     * EventBus delivers LoadingEvent posts here only while the registration from onCreate is in
     * place; onDestroy removes it.
     */
    @Subscribe
    fun onUpdateProfileEvent(event: LoadingEvent) {
        // The form is unlocked first, whatever the outcome, so the user can retry after a failure.
        updateViews(false)

        // An event whose loading flag is false is handled as a failed update: a failure dialog is
        // shown and the activity stays open.
        if (!event.loading) {
            analytics.track("ProfileUpdateFailure", METRICS_SOURCE)

            val dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setIcon(R.drawable.ic_failure)
            dialogBuilder.setTitle(R.string.unicorn_dialog_error_title)
            dialogBuilder.setMessage(R.string.update_profile_upload_message_failure)
            dialogBuilder.setPositiveButton(R.string.dialog_ok, NoOpDialogClickListener())
            dialogBuilder.show()
            return
        }

        // A successful edit of an existing profile shows a snackbar and closes the screen. A new
        // user is sent on to the main screen instead, which completes registration.
        if (editMode == ProfileEditMode.EXISTING_USER) {
            analytics.track("ProfileUpdateSuccess", METRICS_SOURCE)
            runOnUiThread(ShowUploadSuccessRunnable())

            finish()
        } else {
            activityLauncher.startMain(this)

            analytics.track("RegistrationComplete", METRICS_SOURCE)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered before the content is built, so an event posted during setup still reaches
        // onUpdateProfileEvent.
        EventBus.getDefault().register(this)

        setContentView(R.layout.activity_update_profile)

        // The launcher must supply "profile_edit_mode" as a ProfileEditMode. A missing extra or
        // one of another type throws here.
        editMode = intent.extras.get("profile_edit_mode") as ProfileEditMode
        // Requires an active session. Session.current is force-unwrapped.
        this.user = User.findById(Session.current!!.userId)

        if (editMode == ProfileEditMode.EXISTING_USER) {
            findViewById<TextInputEditText>(ViewIds.firstname_input).setText(user.firstName)
            // Each cursor is put at the end of the prefilled text, e.g. after the 3rd character
            // for "Ann".
            findViewById<TextInputEditText>(ViewIds.firstname_input).setSelection(user.firstName.length)
            findViewById<TextInputEditText>(ViewIds.lastname_input).setText(user.lastName)
            findViewById<TextInputEditText>(ViewIds.lastname_input).setSelection(user.lastName.length)

            // Only existing users get their stored photo loaded. DiskCacheStrategy.ALL keeps it on
            // disk for later visits.
            val photoRequest = Glide.with(applicationContext).load(user.profilePictureUrl).asBitmap()
            photoRequest.dontAnimate()
            photoRequest.centerCrop()
            photoRequest.diskCacheStrategy(DiskCacheStrategy.ALL)
            photoRequest.into(findViewById<RoundedImageView>(ViewIds.profile_photo))
        }

        configureToolbar()
        bindFocusChangeListeners()
        bindClickListeners()
        // If the gate is shown and then closed, onInviteGateClosed logs the user out.
        InviteGateDialog.showIfAsked(this, user.id)
    }

    /** Closing the invite gate ends the session (logout opens the start screen), as the account can't go on uninvited. */
    override fun onInviteGateClosed() {
        Session.logout(Session.LogoutReason.INVITE_DIALOG_CLOSED)
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)

        super.onDestroy()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Any single denied entry counts as a denial, even if other permissions in the same
        // request were granted.
        if (grantResults.filter { it != PackageManager.PERMISSION_GRANTED }.count() != 0) {
            analytics.track("PermissionDenied",
                    METRICS_SOURCE,
                    mapOf("Permission" to PhotoUploadDialog.PhotoSelectMethod.values()[requestCode].name,
                            "Mode" to editMode.name))

            val dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setTitle(R.string.update_profile_dialog_permissions_title)
            // Picks the explanation by request code: camera, gallery, or a generic message for any
            // other code.
            dialogBuilder.setMessage(if (requestCode == PhotoUploadDialog.PhotoSelectMethod.CAMERA.ordinal) R.string.update_profile_dialog_permissions_message_camera else if (requestCode == PhotoUploadDialog.PhotoSelectMethod.GALLERY.ordinal) R.string.update_profile_dialog_permissions_message_upload else R.string.update_profile_dialog_permissions_message)
            dialogBuilder.setPositiveButton(R.string.denied_permissions_settings_button, OpenAppSettingsClickListener())
            dialogBuilder.setNeutralButton(R.string.dialog_cancel, CancelDialogListener())
            dialogBuilder.show()

            return
        }

        // After a grant, the picker intent saved by onMethodSelected is started again with the
        // same code, so onActivityResult can tell which source answered.
        if (photoSelectIntent != null &&
                (requestCode == PhotoUploadDialog.PhotoSelectMethod.CAMERA.ordinal || requestCode == PhotoUploadDialog.PhotoSelectMethod.GALLERY.ordinal)) {
            startActivityForResult(photoSelectIntent, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // A cancelled or failed picker leaves the current photo and profilePhotoUri unchanged.
        if (resultCode != RESULT_OK) return

        if (requestCode == PhotoUploadDialog.PhotoSelectMethod.CAMERA.ordinal) {
            // The camera writes to a file, so its Uri comes from GenericFileProvider rather than
            // from the result intent. The gallery result carries the chosen Uri in its data.
            profilePhotoUri = GenericFileProvider.cameraUri()
        } else if (requestCode == PhotoUploadDialog.PhotoSelectMethod.GALLERY.ordinal) {
            profilePhotoUri = intent!!.data
        }

        // Hides the button's icon and fills the photo view with grey until the picked image has
        // loaded.
        findViewById<ImageButton>(ViewIds.profile_photo_button).imageAlpha = 0
        findViewById<RoundedImageView>(ViewIds.profile_photo).setImageDrawable(ColorDrawable(resources.getColor(R.color.un_grey_medium)))

        val photoRequest = Glide.with(this).load(profilePhotoUri).asBitmap()
        // With both caches bypassed, loading the same Uri again always decodes the current file
        // contents.
        photoRequest.diskCacheStrategy(DiskCacheStrategy.NONE)
        photoRequest.skipMemoryCache(true)
        photoRequest.dontAnimate()
        photoRequest.centerCrop()
        // Decodes at 600x600, and centerCrop fills that square. The target is given the same
        // 600x600 size.
        photoRequest.override(600, 600)
        photoRequest.placeholder(R.color.un_grey_medium)
        photoRequest.into(com.welvotec.unicorn.activities.ProfilePhotoTarget(this, 600, 600))
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onMethodSelected(intent: Intent, method: PhotoUploadDialog.PhotoSelectMethod) {
        // Kept so onRequestPermissionsResult can start it once permission is granted.
        photoSelectIntent = intent

        // Camera needs CAMERA and gallery needs READ_EXTERNAL_STORAGE. Both also need
        // WRITE_EXTERNAL_STORAGE.
        val permission = when (method) {
            PhotoUploadDialog.PhotoSelectMethod.CAMERA -> Manifest.permission.CAMERA
            PhotoUploadDialog.PhotoSelectMethod.GALLERY -> Manifest.permission.READ_EXTERNAL_STORAGE
        }

        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Everything is already granted, so the picker opens directly and no permission prompt
            // is shown.
            startActivityForResult(intent, method.ordinal)

            return
        }

        analytics.track("PermissionRequest",
                METRICS_SOURCE,
                mapOf("Permission" to method.name,
                        "Mode" to editMode.name))

        // Both permissions are asked for in one prompt. The method's ordinal serves as the request
        // code, e.g. 0 for the first enum value.
        ActivityCompat.requestPermissions(this,
                arrayOf(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                method.ordinal)
    }

    private fun bindFocusChangeListeners() {
        findViewById<TextInputEditText>(ViewIds.lastname_input).onFocusChangeListener = LastNameFocusListener()
        findViewById<TextInputEditText>(ViewIds.firstname_input).onFocusChangeListener = FirstNameFocusListener()
    }

    private fun bindClickListeners() {
        findViewById<ImageButton>(ViewIds.profile_photo_button).setOnClickListener(PhotoButtonClickListener())
        findViewById<Button>(ViewIds.cancel_button).setOnClickListener(CancelProfileEditListener())
        // The save button gets a listener built around this activity.
        findViewById<Button>(ViewIds.save_button).setOnClickListener(com.welvotec.unicorn.activities.SaveProfileClickListener(this))
    }

    private fun configureToolbar() {
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).title = getString(R.string.update_profile_title)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.unicorn_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Replaces the default up arrow. Pressing it goes through onSupportNavigateUp to
        // onBackPressed.
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).navigationIcon = this@UpdateProfileActivity.resources.getDrawable(R.drawable.ic_navigate_back_black)
    }

    /**
     * Writes the trimmed-on-blur text from both fields into the current user. The display name is
     * the two joined by one space, e.g. "Ann" and "Lee" give "Ann Lee". Success or failure comes
     * back as LoadingEvent.
     */
    internal fun updateInfo() {
        // Writes to User.currentUser, not to the user field loaded in onCreate.
        val user = User.currentUser!!

        user.updateModel { storedUser ->
            val firstNameText = findViewById<TextInputEditText>(ViewIds.firstname_input).text.toString()
            val lastNameText = findViewById<TextInputEditText>(ViewIds.lastname_input).text.toString()

            storedUser.firstName = firstNameText
            storedUser.lastName = lastNameText
            // The names are taken as they are, so an empty last name leaves a trailing space, e.g.
            // "Ann ".
            storedUser.fullName = "$firstNameText $lastNameText"
        }

        user.save()
    }

    internal fun updateViews(isLoading: Boolean) {
        // Posted through runOnUiThread so callers on any thread can toggle the form.
        runOnUiThread(SetLoadingStateRunnable(isLoading))
    }

    // True when either name differs from the stored user or a new photo was picked
    private val hasChangedContent: Boolean
        get() = user.firstName != findViewById<TextInputEditText>(ViewIds.firstname_input).text.toString() ||
                user.lastName != findViewById<TextInputEditText>(ViewIds.lastname_input).text.toString() ||
                profilePhotoUri != null

    enum class ProfileEditMode {
        NEW_USER,
        EXISTING_USER
    }

    private inner class SetLoadingStateRunnable(val isLoading: Boolean) : Runnable {
        override fun run() {
            // Every input and button is disabled while loading, which blocks a second save or
            // photo pick during an update.
            findViewById<ProgressBar>(R.id.progress_spinner).visibility = if (isLoading) View.VISIBLE else View.GONE
            findViewById<TextInputEditText>(ViewIds.firstname_input).isEnabled = !isLoading
            findViewById<TextInputEditText>(ViewIds.lastname_input).isEnabled = !isLoading
            findViewById<Button>(ViewIds.save_button).isEnabled = !isLoading
            findViewById<Button>(ViewIds.cancel_button).isEnabled = !isLoading
            findViewById<ImageButton>(ViewIds.profile_photo_button).isEnabled = !isLoading
        }
    }

    private inner class ShowUploadSuccessRunnable : Runnable {

        override fun run() {
            val snackBarMessage = getString(R.string.profile_photo_update_success)

            // Anchored to the root layout, so the snackbar appears at the bottom of this screen.
            val outView = findViewById<View>(R.id.update_profile_root)
            Snackbar
                    .make(outView, snackBarMessage, Snackbar.LENGTH_LONG)
                    .show()
        }
    }

    inner class PhotoButtonClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val hasCameraPermission = ContextCompat.checkSelfPermission(this@UpdateProfileActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
            val hasStoragePermission = ContextCompat.checkSelfPermission(this@UpdateProfileActivity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            val hasWritePermission = ContextCompat.checkSelfPermission(this@UpdateProfileActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

            // The storage flag is true if either read or write access is already granted.
            PhotoUploadDialog.showPhotoUploadDialog(this@UpdateProfileActivity,
                    hasCameraPermission,
                    hasStoragePermission || hasWritePermission)
        }

    }

    internal inner class SaveProfileClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            // With no name change and no new photo, it reports success and closes without saving.
            if (!hasChangedContent) {
                analytics.track("ProfileUpdateSuccess", METRICS_SOURCE)
                // Run directly rather than posted, because click callbacks already run on the UI
                // thread.
                ShowUploadSuccessRunnable().run()

                finish()

                return
            }

            // Locks the form before saving. The matching unlock happens in onUpdateProfileEvent
            // when the LoadingEvent arrives.
            updateViews(true)
            updateInfo()
        }
    }

    inner class ProfilePhotoTarget(width: Int, height: Int) : SimpleTarget<Bitmap>(width, height) {
        override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {
            findViewById<RoundedImageView>(ViewIds.profile_photo).setImageBitmap(resource)
        }
    }

    internal inner class LastNameFocusListener : View.OnFocusChangeListener {

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (!hasFocus) {
                // Trims leading and trailing characters up to the space character when focus
                // leaves, control characters included, e.g. "  Lee\t" becomes "Lee".
                findViewById<TextInputEditText>(ViewIds.lastname_input).setText(findViewById<TextInputEditText>(ViewIds.lastname_input)!!.text.toString().trim { it <= ' ' })
            }
        }
    }

    internal inner class FirstNameFocusListener : View.OnFocusChangeListener {

        override fun onFocusChange(v: View, hasFocus: Boolean) {
            if (!hasFocus) {
                findViewById<TextInputEditText>(ViewIds.firstname_input).setText(findViewById<TextInputEditText>(ViewIds.firstname_input)!!.text.toString().trim { it <= ' ' })
            }
        }
    }

    internal inner class CancelProfileEditListener : View.OnClickListener {

        override fun onClick(v: View) {
            this@UpdateProfileActivity.onBackPressed()
        }
    }

    internal class CancelDialogListener : DialogInterface.OnClickListener {
        /**
         * Empty because an AlertDialog button already dismisses its dialog; nothing else is
         * needed.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {}
    }

    internal class NoOpDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {}
    }

    internal inner class OpenAppSettingsClickListener : DialogInterface.OnClickListener {

        override fun onClick(dialogInterface: DialogInterface, i: Int) {
            // Opens the system details page for this app's package, where the user can grant the
            // denied permission by hand.
            val uri = Uri.fromParts("package", BuildConfig.APPLICATION_ID, null)
            val intent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = uri

            startActivity(intent)
        }
    }

    /**
     * Reports the same source name used in this screen's analytics events.
     */
    override val metricsSource get() = METRICS_SOURCE
}
