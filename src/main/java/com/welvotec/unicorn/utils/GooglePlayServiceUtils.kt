package com.welvotec.unicorn.utils

import android.app.Activity
import android.content.Intent
import com.welvotec.unicorn.gcm.GCMRegistrationService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class GooglePlayServiceUtils {
    companion object {

        fun startGcmRegistrationService(activity: Activity) = registerForPush(activity)
        /**
         * The resolution dialog's result reaches the activity's onActivityResult with this request
         * code.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

        /**
         * Check the device to make sure it has the Google Play Services APK. If
         * it doesn't, display a dialog that allows users to download the APK from
         * the Google Play Store or enable it in the device's system settings.
         */
        private fun checkPlayServices(activity: Activity): Boolean {
            val apiAvailability = GoogleApiAvailability.getInstance()
            val resultCode = apiAvailability.isGooglePlayServicesAvailable(activity)
            if (resultCode != ConnectionResult.SUCCESS) {
                if (apiAvailability.isUserResolvableError(resultCode)) {
                    // Only user-resolvable errors get a dialog. Others are only logged.
                    val dialog = apiAvailability.getErrorDialog(activity, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST)
                    dialog.show()
                } else {
                    Logger.getInstance().info("This device is not supported for push.")
                }
                // Both failure branches return false, so registration starts only on SUCCESS.
                return false
            }
            return true
        }

        fun registerForPush(activity: Activity) {
            if (checkPlayServices(activity)) {
                // Start the service that registers this application with GCM.
                val intent = Intent(activity, GCMRegistrationService::class.java)
                // The service starts only after Play Services reported SUCCESS. The dialog above
                // means this must run on the UI thread.
                activity.startService(intent)
            }
        }
    }
}
