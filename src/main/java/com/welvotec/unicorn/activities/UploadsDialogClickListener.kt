/*
 * Click handler that records an UploadsClick event, then shows a dialog fragment listing uploads.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.dialogs.CancelledUploadRegistry

internal class UploadsDialogClickListener(private val activity: UploadSessionActivity)
    : View.OnClickListener {
    /**
     * Each click builds a new dialog fragment instance and adds it under the UPLOADS_DIALOG tag.
     */
    override fun onClick(v: View?) {

        // Track with metrics
        activity.analytics.trackWithSource(eventName = "UploadsClick", source = activity.screenName)

        // View Queued Uploads
        CancelledUploadRegistry.CancelledUploads.newInstance()
                .show(activity.supportFragmentManager, "UPLOADS_DIALOG")
    }
}
