/*
 * Record button handler for the upload session screen that logs the tap and then starts the
 * camera.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class RecordClickListener(private val activity: UploadSessionActivity, private val filePath: String?) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.analytics.trackWithSource("RecordClick", activity.screenName)

        // The returned subscription is kept in the activity's list, and filePath must be non-null
        // here because !! throws otherwise.
        activity.subscriptions.add(activity.activityLauncher.startCameraActivity(
                activity, activity.permissionHelper, filePath!!
        ))
    }

}
