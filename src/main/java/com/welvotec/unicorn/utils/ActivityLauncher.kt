/*
 * Builds the intents that open each screen of the app and starts them from a given Context or
 * Activity. Most methods make an explicit intent for one activity class, attach the string keys
 * that screen reads as extras, and call startActivity at once. A few return the intent instead, or
 * go through a permission request or a dialog. The main and login-and-signup launches can add
 * NEW_TASK and CLEAR_TASK so the new screen becomes the only one in a fresh task. The short
 * methods near the end forward to the start methods under other names.
 */
package com.welvotec.unicorn.utils

import android.Manifest.permission
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.app.AlertDialog
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.R
import com.welvotec.unicorn.activities.CommentActivity
import com.welvotec.unicorn.activities.ContactsActivity
import com.welvotec.unicorn.activities.FeedPostActivity
import com.welvotec.unicorn.activities.ForgotPasswordActivity
import com.welvotec.unicorn.activities.InstructionsActivity
import com.welvotec.unicorn.activities.JoinOrgActivity
import com.welvotec.unicorn.activities.LoginActivity
import com.welvotec.unicorn.activities.LoginAndSignupActivity
import com.welvotec.unicorn.activities.MainActivity
import com.welvotec.unicorn.activities.ProfileActivity
import com.welvotec.unicorn.activities.ReplyActivity
import com.welvotec.unicorn.activities.SettingsActivity
import com.welvotec.unicorn.activities.SignupActivity
import com.welvotec.unicorn.activities.UpdateProfileActivity
import com.welvotec.unicorn.activities.UploadSessionActivity
import com.welvotec.unicorn.activities.VideoPlayerActivity
import com.welvotec.unicorn.activities.WebViewActivity
import com.welvotec.unicorn.enums.InstructionSet
import com.welvotec.unicorn.keyvaluestores.FeatureFlagStore
import io.reactivex.disposables.Disposable

class ActivityLauncher {
    fun startForgotPassword(context: Context) {
        val intent = Intent(context, ForgotPasswordActivity::class.java)
        context.startActivity(intent)
    }

    fun startLogin(context: Context) {
        val intent = Intent(context, LoginActivity::class.java)
        context.startActivity(intent)
    }

    fun startLoginAndSignupActivity(context: Context) {
        // Clearing the task removes every screen below, so nothing is left to go back to;
        // NO_ANIMATION hides the transition of that reset.
        val intent = Intent(context, LoginAndSignupActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        context.startActivity(intent)
    }

    fun startProfileActivity(context: Context) {
        val intent = Intent(context, ProfileActivity::class.java)
        context.startActivity(intent)
    }

    fun startSettingsActivity(context: Context) {
        val intent = Intent(context, SettingsActivity::class.java)
        context.startActivity(intent)
    }

    fun startUpdateProfile(context: Context) {
        val intent = Intent(context, UpdateProfileActivity::class.java)
        // The enum value is stored as a Serializable extra under profile_edit_mode, which the
        // update screen reads to pick its mode.
        intent.putExtra("profile_edit_mode", UpdateProfileActivity.ProfileEditMode.EXISTING_USER)
        context.startActivity(intent)
    }

    fun startUploadSessionActivity(context: Context) {
        val intent = Intent(context, UploadSessionActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * The main screen is started in a fresh task before any exit, so with killProcess the process ends
     * right after the launch is requested.
     */
    fun restartApp(context: Context, killProcess: Boolean = false) {
        // This calls the public one-argument getMainIntent, so the launcher action and category
        // are set as well as the task flags.
        context.startActivity(getMainIntent(context))
        if (killProcess)
            Runtime.getRuntime().exit(0)
    }

    fun startWebActivity(context: Context, url: String, authorization: String? = null, title: String? = null) {
        val intent = Intent(context, WebViewActivity::class.java)
        intent.putExtra("web_view_url", url)
        // Optional extras are put only when non-null, so the web screen can tell an absent
        // authorization or title from a given one.
        authorization?.let {
            intent.putExtra("authorization", it)
        }
        title?.let {
            intent.putExtra("web_view_title", it)
        }
        context.startActivity(intent)
    }

    /**
     * Asks for camera, audio and storage permissions and subscribes a CameraLaunchConsumer, which
     * opens the camera screen for uploadSessionId each time the permission observable emits. The
     * caller holds the returned Disposable; disposing it drops a launch that is still pending.
     */
    fun startCameraActivity(activity: Activity, permissionHelper: AppUtils, uploadSessionId: String): Disposable = permissionHelper
            .requestPermissions(activity,
                arrayOf(permission.CAMERA, permission.RECORD_AUDIO, permission.WRITE_EXTERNAL_STORAGE))
            .subscribe(CameraLaunchConsumer(activity, uploadSessionId))

    fun startContactsActivity(context: Context, threadId: String) {
        val intent = Intent(context, ContactsActivity::class.java)
        intent.putExtra("thread_id", threadId)
        context.startActivity(intent)
    }

    fun startCommentActivity(context: Context, postId: String) {
        val intent = Intent(context, CommentActivity::class.java)
                .putExtra("post_id", postId)
        context.startActivity(intent)
    }

    private fun getJoinIntent(context: Context, code: String, showSkipButton: Boolean? = null): Intent {
        val intent = Intent(context, JoinOrgActivity::class.java)
        // show_skip_button is left out when null, so the join screen's own default applies;
        // team_code is always set.
        showSkipButton?.let { intent.putExtra("show_skip_button", it) }
        intent.putExtra("team_code", code)
        return intent
    }

    fun startJoinActivity(context: Context, code: String, showSkipButton: Boolean? = null) {
        val intent = getJoinIntent(context, code, showSkipButton)
        context.startActivity(intent)
    }

    /**
     * Private overload behind startMain: the task flags are optional and inbox_id is added only
     * when given. Unlike the public getMainIntent, it sets no launcher action or category.
     */
    private fun getMainIntent(context: Context, withDefaultFlag: Boolean, inboxId: String?): Intent {
        val intent = Intent(context, MainActivity::class.java)
        if (withDefaultFlag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        inboxId?.let { intent.putExtra("inbox_id", it) }
        return intent
    }

    /**
     * The launcher intent of the main screen in a fresh task; the main screen sends a user without a
     * session on to the login screen.
     */
    fun getMainIntent(context: Context): Intent =
            Intent(context, MainActivity::class.java)
                    .setAction(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

    /**
     * With the default withDefaultFlag of true, the main screen replaces the whole task; false
     * puts it on top of the current stack.
     */
    fun startMain(context: Context, withDefaultFlag: Boolean = true, inboxId: String? = null) {
        val intent = getMainIntent(context, withDefaultFlag, inboxId)
        context.startActivity(intent)
    }

    fun startReplyActivity(context: Context, threadId: String?, parentId: String?, shortCode: String?) {
        val intent = Intent(context, ReplyActivity::class.java)
                .also {
                    // putExtra stores a key even when its value is null, so the reply screen
                    // always finds all three keys, some possibly null.
                    it.putExtra("thread_id", threadId)
                    it.putExtra("parent_id", parentId)
                    it.putExtra("short_code", shortCode)
                }
        context.startActivity(intent)
    }

    fun startSignupActivity(context: Context, forGuestUser: Boolean = false) {
        val intent = Intent(context, SignupActivity::class.java).putExtra("for_guest_user", forGuestUser)
        context.startActivity(intent)
    }

    fun startVideoActivity(context: Context, threadId: String? = null, postId: String? = null) {
        val intent = Intent(context, VideoPlayerActivity::class.java)
        threadId?.let { intent.putExtra("thread_id", it) }
        postId?.let { intent.putExtra("post_id", it) }
        context.startActivity(intent)
    }

    fun startPlayerInstructions(activity: Activity) {
        val intent = Intent(activity, InstructionsActivity::class.java)
                .putExtra("instruction_set_id", InstructionSet.PLAYER.name)

        // 12345 is the request code, and the calling activity's onActivityResult must match it to
        // get this screen's result; the instruction set goes as its enum name.
        activity.startActivityForResult(intent, 12345)
    }

    fun startInstructionsActivityIfNecessary(context: Context) {
        // Currently a no-op.
    }

    /** The intent of the feed post screen; the caller adds the post and starts it for a result. */
    val feedPost: Intent
        get() = Intent(AppRegistry.getInstance().context, FeedPostActivity::class.java)

    // Other names the screens start the same screens by.
    fun launchLogin(context: Context) = startLoginAndSignupActivity(context)

    /**
     * This has the same name as the three-argument launch below, which opens the main screen; the
     * number of arguments decides the screen.
     */
    fun launch(context: Context) = startLoginAndSignupActivity(context)

    fun back(context: Context) = startLoginAndSignupActivity(context)

    fun startSignup(context: Context) = startSignupActivity(context)

    /**
     * Opens signup with for_guest_user set to true, unlike startSignup.
     */
    fun launchSignUp(context: Context) = startSignupActivity(context, true)

    fun launch(context: Context, withDefaultFlag: Boolean, inboxId: String?) = startMain(context, withDefaultFlag, inboxId)

    fun open(context: Context, postId: String) = startCommentActivity(context, postId)

    /**
     * The cast makes the call resolve to the Context overload rather than to this one again.
     */
    fun startSettingsActivity(activity: Activity) = startSettingsActivity(activity as Context)

    /**
     * screenName becomes the web_view_title extra, and no authorization is sent.
     */
    fun startWebActivity(context: Context, url: String, screenName: String) = startWebActivity(context, url, null, screenName)

    /**
     * Lists the feature flags and their current values.
     */
    fun showDebugOptions(activity: Activity) {
        val store = FeatureFlagStore()
        // Each row reads "description: value name", one per flag in declaration order, read from a
        // fresh store when the dialog opens.
        val items = FeatureFlagStore.FeatureFlag.values().map { "${it.description}: ${store.get(it).name}" }
        // The item listener is null, so tapping a row runs no action; OK only dismisses.
        AlertDialog.Builder(activity)
                .setTitle(R.string.debug_options_title)
                .setItems(items.toTypedArray(), null)
                .setPositiveButton(R.string.dialog_ok, null)
                .show()
    }

    companion object
}
