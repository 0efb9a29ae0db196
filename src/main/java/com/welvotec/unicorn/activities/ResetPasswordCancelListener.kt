package com.welvotec.unicorn.activities

import android.content.DialogInterface

/**
 * Sends the cancel choice to the reset password activity through its owner.
 */
internal class ResetPasswordCancelListener(private val owner: ResetPasswordCancelOwner)
    : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

        // Hand the choice back to the activity
        owner.outer.finish()
    }
}
