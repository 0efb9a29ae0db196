/*
 * Handles the settings logout button: it records the press with the screen's name, then asks for
 * confirmation in a dialog before anything else happens.
 */
package com.welvotec.unicorn.activities

import android.support.v7.app.AlertDialog
import android.view.View
import com.welvotec.unicorn.R

class LogoutButtonClickListener(val settingsActivity: SettingsActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        settingsActivity.analytics.trackWithSource("LogoutButtonPressed", settingsActivity.screenName)

        AlertDialog.Builder(settingsActivity).apply {
            setTitle(R.string.profile_logout_dialog_title)
            setMessage(R.string.profile_logout_dialog_message)
            // Yes hands control to SettingsDialogClickListener, which receives this listener; No
            // does nothing and lets the dialog close.
            setPositiveButton(R.string.yes, SettingsDialogClickListener(this@LogoutButtonClickListener))
            setNegativeButton(R.string.no, NoOpDialogClickListener2)
            show()
        }
    }

}
