package com.welvotec.unicorn.activities

import android.content.DialogInterface

/**
 * Sends the dialog choice to the reset password activity.
 */
internal class ResetPasswordDialogListener(private val activity: ResetPasswordActivity)
    : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

        // Hand the choice back to the activity
        activity.onResetDialogClick()
    }
}
