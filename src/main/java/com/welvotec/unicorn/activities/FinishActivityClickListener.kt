/*
 * Dialog button listener that finishes the reset-password screen for any button pressed.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

internal class FinishActivityClickListener(private val activity: ResetPasswordActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finish()
    }
}
