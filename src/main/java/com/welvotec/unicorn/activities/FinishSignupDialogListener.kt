/*
 * Closes the signup screen whichever dialog button was pressed.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

class FinishSignupDialogListener(private val activity: SignupActivity):
        DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, i: Int) {
        this.activity.finish()
    }

}
