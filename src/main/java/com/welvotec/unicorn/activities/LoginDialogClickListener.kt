/*
 * Dialog button listener that, for any button, has the login activity's launcher open the main
 * screen.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

internal class LoginDialogClickListener(private val activity: LoginAndSignupActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.activityLauncher.startMain(activity)
    }
}
