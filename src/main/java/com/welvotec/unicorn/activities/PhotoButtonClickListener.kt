/*
 * Handles the photo button on CreateOrgActivity: after logging the press, it opens the gallery
 * picker when both external storage permissions are already granted, and otherwise logs a
 * permission request and asks for both.
 */
package com.welvotec.unicorn.activities

import android.Manifest
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.view.View

internal class PhotoButtonClickListener internal constructor(private val activity: CreateOrgActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.analytics.trackWithSource("PhotoButtonPressed", activity.metricsSource)

        // Both read and write must be granted; if only one is, the else branch still asks for the
        // pair.
        if (ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // The picked image comes back through the activity's onActivityResult, matched by
            // GALLERY_REQUEST_CODE.
            activity.startActivityForResult(activity.galleryIntent, activity.GALLERY_REQUEST_CODE)
        } else {
            // Logged before the system dialog, whatever the user then answers.
            activity.analytics.trackWithSource("PermissionRequest", activity.metricsSource)

            // Requests both permissions together; the answer arrives in the activity's result
            // callback under PERMISSIONS_REQUEST_CODE.
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    activity.PERMISSIONS_REQUEST_CODE)
        }
    }
}
