package com.welvotec.unicorn.activities

import android.content.DialogInterface

/**
 * Sends the cancel choice to the reset password activity.
 */
internal class ResetPasswordCancelListener(private val activity: ResetPasswordActivity)
    : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

        // Hand the choice back to the activity
        activity.onResetDialogClick()
    }
}
