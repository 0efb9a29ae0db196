/*
 * Account button handler in settings: asks the activity launcher to open instructions if needed.
 */
package com.welvotec.unicorn.activities

import android.view.View

class SettingsAccountListener(
    private val activity: SettingsActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.activityLauncher.startInstructionsActivityIfNecessary(activity)
    }
}
