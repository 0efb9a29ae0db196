/*
 * Dialog button handler that passes the choice to SettingsActivity.onLogoutDialogClick with the
 * owning logout listener's settings activity, whichever button was pressed.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

internal class SettingsDialogClickListener(private val owner: LogoutButtonClickListener)
    : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

        // Hand the choice back to the activity
        SettingsActivity.onLogoutDialogClick(owner.settingsActivity)
    }
}
