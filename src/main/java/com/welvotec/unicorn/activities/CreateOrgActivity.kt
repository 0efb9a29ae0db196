/*
 * Collects a new organisation's name, which must not be empty, and an optional photo, then moves
 * on to the main screen. Button and dialog handlers live in separate listener classes that are
 * given this activity. When a permission result with code 69 arrives, the gallery is opened with
 * code 626. A RESULT_OK result is then shown through Glide at 600x600 and kept in orgPhotoUri. The
 * activity is registered on the default EventBus from onCreate to onDestroy, and a VisibilityEvent
 * either finishes the flow or shows the error dialog.
 */
package com.welvotec.unicorn.activities

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.analytics.Screen
import com.welvotec.unicorn.dialogs.PhotoUploadDialog
import com.welvotec.unicorn.events.VisibilityEvent
import com.welvotec.unicorn.storage.Storage
import com.welvotec.unicorn.validators.AccountValidators
import com.welvotec.unicorn.views.TextInputContainer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.makeramen.roundedimageview.RoundedImageView
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CreateOrgActivity : BaseActivity(Screen.CREATE_ORG) {

    /**
     * Stays null until a pick returns RESULT_OK, so readers must allow for no photo.
     */
    internal var orgPhotoUri: Uri? = null

    private val METRICS_SOURCE = "CreateOrgActivity"

    /**
     * A result for this code opens the main screen whatever its resultCode or data.
     */
    private val INSTRUCTIONS_ACTIVITY_REQUEST_CODE = 420
    internal val PERMISSIONS_REQUEST_CODE: Int = 69

    internal val GALLERY_REQUEST_CODE = 626

    /**
     * Picks one image from external media; EXTRA_LOCAL_ONLY asks the picker to offer only content
     * already on the device.
     */
    internal var galleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
        type = "image/*"
        putExtra(Intent.EXTRA_LOCAL_ONLY, true)
    }

    /**
     * Reading this before onCreate assigns it throws IllegalStateException.
     */
    private var showSkipButton by Delegates.notNull<Boolean>()

    /**
     * finish() removes this screen, so back from the main screen does not return here.
     */
    internal fun progressToNextStep() {
        activityLauncher.startMain(this)
        finish()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Branch order matters: code 420 is matched first, so any other code counts as a photo
        // pick only when the result is RESULT_OK. For example, 626 with RESULT_CANCELED does
        // nothing.
        when {
            requestCode == INSTRUCTIONS_ACTIVITY_REQUEST_CODE -> {
                activityLauncher.startMain(this)
                finish()
            }
            resultCode == Activity.RESULT_OK -> {
                // The !! throws if a RESULT_OK result arrives without an Intent.
                orgPhotoUri = data!!.data

                findViewById<ImageButton>(ViewIds.org_photo_button).apply {
                    // Alpha 0 hides the button's image but leaves it laid out and clickable, so
                    // the photo below shows through.
                    imageAlpha = 0
                }

                findViewById<RoundedImageView>(ViewIds.org_photo).apply {
                    setImageDrawable(ColorDrawable(resources.getColor(R.color.un_grey_medium)))
                }

                Glide.with(this).load(orgPhotoUri).asBitmap().apply {
                    // With both caches skipped, each pick is decoded again from its Uri and
                    // center-cropped to 600x600.
                    diskCacheStrategy(DiskCacheStrategy.NONE)
                    skipMemoryCache(true)
                    dontAnimate()
                    centerCrop()
                    override(600, 600)
                    placeholder(R.color.un_grey_medium)
                }.into(OrgPhotoTarget(this, 600, 600))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any view exists; the matching unregister in onDestroy runs before
        // super.onDestroy.
        EventBus.getDefault().register(this)

        setContentView(R.layout.activity_create_org)

        // Defaults to true, so the skip button shows unless the caller passes false.
        showSkipButton = intent.getBooleanExtra("show_skip_button", true)

        findViewById<TextInputContainer>(ViewIds.org_name_input_container).setValidator(AccountValidators.EmptyOrNullStringValidator(com.welvotec.unicorn.R.string.create_org_code_error))

        configureToolbar()
        bindButtons()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun configureToolbar() {
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).apply {
            title = getString(R.string.create_org_title)
        }

        setSupportActionBar(findViewById<Toolbar>(ViewIds.unicorn_toolbar))

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }

        // The custom icon is set after home-as-up is enabled, so it replaces the default up
        // indicator.
        findViewById<Toolbar>(ViewIds.unicorn_toolbar).apply {
            navigationIcon = resources.getDrawable(R.drawable.ic_navigate_back_black)
        }

        findViewById<Button>(ViewIds.skip_button).apply {
            // GONE also removes the button's space from the layout.
            visibility = if (showSkipButton) View.VISIBLE else View.GONE
        }

        findViewById<Button>(ViewIds.skip_button).setOnClickListener(CreateOrgSkipClickListener(this))
    }

    internal fun updateViews(loading: Boolean) {
        // runOnUiThread lets this be called from any thread; on the UI thread it runs at once.
        runOnUiThread(CreateOrgUiUpdateAction(this, loading))
    }

    internal fun showAreYouSureDialog() {
        // Clears the loading state before the dialog appears.
        updateViews(false)

        val messagesDialog = AlertDialog.Builder(this).apply {
            setTitle(R.string.create_org_skip_dialog_title)
            setMessage(R.string.create_org_skip_dialog_message)
            setNegativeButton(R.string.dialog_cancel, NoOpDialogListener)
            setPositiveButton(com.welvotec.unicorn.R.string.skip, CreateOrgDialogClickListener(this@CreateOrgActivity))
            // Not cancelable, so the user must pick skip or cancel.
            setCancelable(false)
        }

        messagesDialog.show()
    }

    internal fun showCreateErrorDialog() {
        updateViews(false)

        val errorDialog = AlertDialog.Builder(this).apply {
            setIcon(R.drawable.ic_failure)
            setTitle(R.string.unicorn_dialog_error_title)
            setMessage(R.string.create_org_error_dialog_message)
            setPositiveButton(R.string.dialog_ok, CreateOrgDismissClickListener(this@CreateOrgActivity))
            setCancelable(false)
        }

        errorDialog.show()
    }

    private fun bindButtons() {
        findViewById<Button>(ViewIds.save_button).setOnClickListener(CreateOrgSaveListener(this))
        findViewById<Button>(ViewIds.cancel_button).setOnClickListener(CreateOrgCancelListener(this))
        findViewById<ImageButton>(ViewIds.org_photo_button).setOnClickListener(PhotoButtonClickListener(this))
    }

    /**
     * Built on every read from a fixed file name, so each read gives the same path.
     */
    internal val orgLogoPath: String
        get() {
            return Storage.CAPTURED_MEDIA.getFile("org_logo.jpeg").absolutePath
        }

    internal val orgMenuIconPath: String
        get() {
            return Storage.CAPTURED_MEDIA.getFile("org_menu_icon.jpeg").absolutePath
        }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // any() on an empty array is false. An interrupted request with code 69 therefore counts
        // as granted and opens the gallery.
        val badPermissions = grantResults.any { it != PackageManager.PERMISSION_GRANTED }

        when {
            badPermissions -> {
                // The denied permissions are reported by name; the request code (69 for the
                // gallery) is no index into PhotoSelectMethod.
                analytics.trackEvent("PermissionDenied", METRICS_SOURCE, mapOf(Pair("Permission", permissions.joinToString())))

                val messageId = if (requestCode == PhotoUploadDialog.PhotoSelectMethod.GALLERY.ordinal) R.string.create_org_dialog_permissions_message_upload else R.string.create_org_dialog_permissions_message

                val deniedPermissionDialog = AlertDialog.Builder(this).apply {
                    setTitle(R.string.update_profile_dialog_permissions_title)
                    setMessage(messageId)
                    setPositiveButton(R.string.denied_permissions_settings_button, PermissionSettingsClickListener(this@CreateOrgActivity))
                    setNegativeButton(R.string.dialog_cancel, DeniedPermissionCancelListener)
                }

                deniedPermissionDialog.show()
            }
            requestCode == PERMISSIONS_REQUEST_CODE -> {
                startActivityForResult(galleryIntent, GALLERY_REQUEST_CODE)
            }
        }
    }

    /**
     * Without a thread mode, EventBus calls this on the posting thread.
     */
    @Subscribe
    fun onUpdateOrganizationPhotoEvent(event: VisibilityEvent) {
        if (event.visible) progressToNextStep() else showCreateErrorDialog()
    }


    /**
     * Returns the same constant that the permission analytics event sends.
     */
    override val metricsSource get() = METRICS_SOURCE
}
