/*
 * Records the button press, then opens TemplatesDialog with the recorder's duration limit, the
 * activity, and the template id already chosen.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.dialogs.TemplatesDialog

/**
 * Opens the template picker; the chosen template comes back through onTemplateSelected.
 */
internal class ShowTemplatesClickListener(private val activity: VideoRecorderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.analytics.track("TemplatesButtonPressed", activity.screenName)
        TemplatesDialog.newInstance(activity.viewModel.durationLimit, activity, activity.viewModel.templateId)
                .show(activity.supportFragmentManager, "TEMPLATES")
    }
}
