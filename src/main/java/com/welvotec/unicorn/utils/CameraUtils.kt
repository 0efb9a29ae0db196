package com.welvotec.unicorn.utils

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import com.welvotec.unicorn.AppRegistry
import com.welvotec.unicorn.R
import com.welvotec.unicorn.activities.VideoRecorderActivity
import java.util.Locale
import java.util.concurrent.TimeUnit

class CameraUtils {

  companion object {

    fun handlePermissionsResult(activity: Activity, postData: Bundle, requestCode: Int, permissions: Array<out String>,
                                grantResults: IntArray, finishCurrent: Boolean = true) =
        onRequestPermissionsResult(activity, postData, requestCode, permissions, grantResults, finishCurrent)

    /**
     * Request code for starting the video recording activity.
     */
    private var recordRequestCode = 6969

    /**
     * This is compared in handleActivityResult to recognise the result coming back from the
     * recorder.
     */
    val requestCode: Int
      get() {
        return recordRequestCode
      }

    /**
     * Request code for the camera and audio permissions request.
     */
    private var permissionRequestCode = 84

    fun getPermissionRequestCode(): Int {
      return permissionRequestCode
    }

    /**
     * Checks for the required permissions and starts the video recorder if all are granted,
     * otherwise requests the missing ones. The current activity is finished first when
     * finishCurrent is set.
     */
    fun startVideoRecording(activity: Activity, postData: Bundle? = null, finishCurrent: Boolean = true) {
      // Recording needs all three permissions, and only the missing ones are requested.
      val permissions = arrayOf(
              Manifest.permission.CAMERA,
              Manifest.permission.RECORD_AUDIO,
              Manifest.permission.WRITE_EXTERNAL_STORAGE
      )
      val deniedPermissions = ArrayList<String>()
      for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
          deniedPermissions.add(permission)
        }
      }
      if (deniedPermissions.isEmpty()) {
        startRecorder(activity, postData, finishCurrent)
      } else {
        // The answer arrives in onRequestPermissionsResult with this request code.
        ActivityCompat.requestPermissions(activity, deniedPermissions.toTypedArray(), getPermissionRequestCode())
      }
    }

    /**
     * This should be called from the Activity.onActivityResult method. Finishes the activity
     * when the recording was cancelled.
     */
    fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int) {
      // Any result code other than RESULT_CANCELED leaves the activity open.
      if (requestCode == this.requestCode && resultCode == Activity.RESULT_CANCELED) {
        activity.finish()
      }
    }

    /**
     * This should be called from the Activity.onRequestPermissionsResult method.
     * The passed activity is used as a Context.
     *
     * @param activity the hosting activity
     * @param postData data contained in an intent that needs to be passed to the new activity
     * @param requestCode the request code of the result
     * @param permissions all the permissions names of the result
     * @param grantResults the values for each permission
     */
    fun onRequestPermissionsResult(activity: Activity,
                                   postData: Bundle,
                                   requestCode: Int,
                                   permissions: Array<out String>,
                                   grantResults: IntArray,
                                   finishCurrent: Boolean = true) {
      if (requestCode == getPermissionRequestCode()) {
        // An empty grantResults array, which happens when the request is interrupted, counts
        // as not granted.
        var allGranted = grantResults.isNotEmpty()
        for (result in grantResults) {
          if (result != PackageManager.PERMISSION_GRANTED) {
            allGranted = false
            break
          }
        }
        if (allGranted) {
          startRecorder(activity, postData, finishCurrent)
        } else {
          val builder = AlertDialog.Builder(activity)
          // The builder calls set up the title, the message, a button that opens settings and a
          // cancel button, then show the dialog.
          builder.setTitle(R.string.denied_permissions_alert_title)
          builder.setMessage(R.string.denied_permissions_alert_message)
          builder.setPositiveButton(R.string.denied_permissions_settings_button, OpenSettingsListener)
          builder.setNegativeButton(R.string.dialog_cancel, NoOpClickListener)
          builder.show()
        }
      }
    }

    /**
     * A utility method that formats the milliseconds duration to minutes:seconds.
     */
    fun formatDuration(millis: Long): String {
      // Whole minutes, then the remaining seconds padded to two digits. For example, 125000 ms
      // becomes "2:05".
      return String.format(
              Locale.getDefault(), "%01d:%02d",
              TimeUnit.MILLISECONDS.toMinutes(millis),
              TimeUnit.MILLISECONDS.toSeconds(millis) -
                      TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)))
    }

    /**
     * Actually start the recorder activity and populate the extra parameters.
     *
     * @param postData data contained in an intent that needs to be passed to the new activity
     */
    private fun startRecorder(activity: Activity, postData: Bundle?, finishCurrent: Boolean) {
      // The calling activity is finished before the recorder starts, so the activity stack depends
      // on finishCurrent.
      if (finishCurrent) {
        activity.finish()
      }
      val startIntent = Intent(activity, VideoRecorderActivity::class.java)
      // The recorder is started from the application context, which requires
      // FLAG_ACTIVITY_NEW_TASK.
      startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      // A null postData or a missing key puts a null extra.
      startIntent.putExtra("thread_id", postData?.getString("thread_id"))
      startIntent.putExtra("parent_id", postData?.getString("parent_id"))
      startIntent.putExtra("inbox_id", postData?.getString("inbox_id"))
      startIntent.putExtra("inbox_item_id", postData?.getString("inbox_item_id"))
      val applicationContextHolder = AppRegistry.getInstance()
      ContextCompat.startActivity(applicationContextHolder.context, startIntent, null)
    }
  }


}
