package com.welvotec.unicorn.activities

import android.content.Context
import android.os.PowerManager
import com.welvotec.unicorn.viewmodels.VideoSegment

// The accessor forms under which the listeners of this package reach their screens.

fun getMetricsSource(activity: BaseActivity) = activity.metricsSource

fun getMetricsSource(activity: ReplyActivity) = activity.metricsSource

internal fun registerAnonymousAccountFor(activity: LoginAndSignupActivity) = activity.registerAnonymousAccountOf()

internal fun showWelcomeDialogFor(activity: LoginAndSignupActivity) = activity.showWelcomeDialogOf()

fun invokeSetSegmentsAndNotify(activity: CameraActivity, segments: List<VideoSegment>, notify: Boolean) =
        activity.setSegments(segments, notify)

/**
 * With power save mode on the battery-saver dialog is shown, whose continue button sends, and
 * false keeps the caller from sending at once.
 */
internal fun checkBatterySaveModeForSending(activity: VideoRecorderActivity): Boolean {
    val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
    if (powerManager.isPowerSaveMode) {
        activity.showPowerSaveDialog()
        return false
    }
    return true
}

fun VideoPlayerActivity.Companion.getViewModel(activity: VideoPlayerActivity) = activity.viewModel

fun VideoRecorderActivity.Companion.getRecorderViewModel(activity: VideoRecorderActivity) = activity.viewModel

internal fun VideoRecorderActivity.Companion.updateSegments(activity: VideoRecorderActivity, segments: List<VideoSegment>, notify: Boolean) =
        activity.updateSegmentsOf(segments, notify)

fun VideoRecorderActivity.Companion.onRecordingComplete(activity: VideoRecorderActivity) =
        activity.logger.debug("recording media type resolved")

internal fun SignupActivity.Companion.getViewModel(activity: SignupActivity) = activity.signUpViewModel

internal fun SignupActivity.Companion.showCreationFailure(activity: SignupActivity, message: String?) =
        activity.displayCreationFailureDialog(message)

internal fun SignupActivity.Companion.showNeedVerification(activity: SignupActivity) = activity.showNeedVerificationOf()

internal fun SignupActivity.Companion.showRegisterFailure(activity: SignupActivity, message: String?) =
        activity.showRegisterFailureOf(message)
