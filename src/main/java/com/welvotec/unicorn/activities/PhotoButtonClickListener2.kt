/*
 * Opens the photo upload dialog after logging the press together with the activity's current edit
 * mode.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.dialogs.PhotoUploadDialog

/**
 * Handler for the take/modify profile photo button
 */
internal class PhotoButtonClickListener2(private val activity: UpdateProfileActivity) : View.OnClickListener {

    override fun onClick(v: View?) {

        activity.analytics.trackWithSource("PhotoButtonPressed", activity.metricsSource,
                mapOf("Mode" to activity.editMode.name))
        // The tag identifies the dialog fragment in the fragment manager.
        PhotoUploadDialog.newInstance(activity).show(activity.supportFragmentManager, "photo_upload_dialog")
    }
}
