/*
 * Click handler on the main screen that opens the profile activity through the activity launcher.
 */
package com.welvotec.unicorn.activities

import android.view.View

internal class MainScreenClickListener(private val activity: MainActivity)
    : View.OnClickListener {
    override fun onClick(v: View?) {

        // Start Profile Activity
        activity.activityLauncher.startProfileActivity(activity)
    }
}
