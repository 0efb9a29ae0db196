package com.welvotec.unicorn.activities

import android.content.DialogInterface

/**
 * Sends the dialog choice to the reset password activity reached through the owner chain.
 */
internal class ResetPasswordDialogListener(private val owner: ResetPasswordCancelOwner)
    : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

        // Hand the choice back to the activity
        owner.outer.finish()
    }
}
