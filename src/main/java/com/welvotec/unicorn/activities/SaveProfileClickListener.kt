/*
 * Validates the profile form when save is pressed. Both name fields must be non-empty, and in
 * NEW_USER mode a photo URI and an existing photo file are also required. Valid input makes the
 * activity update its info and then refresh its views. Otherwise an error dialog explains whether
 * the name or the photo is missing. Every path logs at least one SaveButtonPressed event with the
 * edit mode.
 */
package com.welvotec.unicorn.activities

import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import com.welvotec.unicorn.R
import com.welvotec.unicorn.ViewIds
import java.io.File

internal class SaveProfileClickListener(private val activity: UpdateProfileActivity) : View.OnClickListener {

    override fun onClick(v: View?) {

        // A null text counts as empty through the elvis fallback, so it fails validation.
        val firstNameOK = activity.findViewById<EditText>(ViewIds.firstname_input).text?.isNotEmpty()?: false
        val lastNameOK = activity.findViewById<EditText>(ViewIds.lastname_input).text?.isNotEmpty()?: false

        if (firstNameOK && lastNameOK) {
            // The photo check applies only to new users; other edit modes save without a photo.
            if (activity.editMode == UpdateProfileActivity.ProfileEditMode.NEW_USER &&
                    (activity.profilePhotoUri == null ||
                            !File(activity.profilePhotoPath).exists())) {
                activity.analytics.trackWithSource("SaveButtonPressed", activity.metricsSource,
                        mapOf("Mode" to activity.editMode.name, "InvalidPhoto" to true))
                val dialogBuilder = AlertDialog.Builder(activity)
                dialogBuilder.setTitle(R.string.unicorn_dialog_error_title)
                dialogBuilder.setMessage(R.string.update_profile_dialog_invalid_photo)
                dialogBuilder.setPositiveButton(R.string.dialog_ok, InvalidPhotoDismissListener)
                dialogBuilder.show()
            } else {
                activity.analytics.trackWithSource("SaveButtonPressed", activity.metricsSource, mapOf("Mode" to activity.editMode.name))
                activity.updateInfo()
                activity.updateViews(true)
            }
        } else {
            // The event records which name failed, e.g. FirstName=true and LastName=false when
            // only the last name is blank.
            activity.analytics.trackWithSource("SaveButtonPressed", activity.metricsSource,
                    mapOf("FirstName" to firstNameOK, "LastName" to lastNameOK, "Mode" to activity.editMode.name))
            val dialogBuilder = AlertDialog.Builder(activity)
            dialogBuilder.setTitle(R.string.unicorn_dialog_error_title)
            dialogBuilder.setMessage(R.string.update_profile_dialog_invalid_name)
            dialogBuilder.setPositiveButton(R.string.dialog_ok, InvalidNameDismissListener)
            dialogBuilder.show()

            activity.analytics.trackWithSource("SaveButtonPressed", activity.metricsSource, mapOf("Mode" to activity.editMode.name))
        }
    }
}
