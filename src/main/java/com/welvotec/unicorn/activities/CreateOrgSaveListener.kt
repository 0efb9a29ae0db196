/*
 * Save-button handler for CreateOrgActivity. It records the press, validates the organization name
 * field, and then asks Organization to create the organization. The logo and menu icon paths are
 * passed only when a photo was chosen. Any exception from validation or creation is tracked as a
 * failure and shown as an error dialog, so it does not propagate out of the click.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.ViewIds
import com.welvotec.unicorn.dal.models.Organization
import com.welvotec.unicorn.views.TextInputContainer

class CreateOrgSaveListener(
        private val activity: CreateOrgActivity
): View.OnClickListener {
    override fun onClick(v: View?) {
        activity.updateViews(true)
        // WithImage is true exactly when orgPhotoUri is set, which is the same test that picks the
        // create call below.
        activity.analytics.trackWithSource("SaveButtonPressed", activity.metricsSource, mapOf(
            "WithImage" to (activity.orgPhotoUri != null)
        ))

        try {
            activity
                .findViewById<TextInputContainer>(ViewIds.org_name_input_container)
                .validate(true)

            //fire off createOrganization
            if (activity.orgPhotoUri != null) {
                Organization.createOrganization(activity.findViewById<TextInputContainer>(ViewIds.org_name_input_container)
                    .stringValue,
                    activity.orgLogoPath,
                    activity.orgMenuIconPath)
            } else {
                Organization.createOrganization(activity.findViewById<TextInputContainer>(ViewIds.org_name_input_container)
                    .stringValue)
            }

        } catch (e: Exception) {
            activity.analytics.trackWithSource("CreateOrgFailure", activity.metricsSource)
            e.printStackTrace()
            activity.showCreateErrorDialog()
        }
    }
}
