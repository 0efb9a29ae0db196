/*
 * Confirms logout by reaching the activity through the owning LogoutClickListener and calling its
 * logout.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

/**
 * Handler for the logout confirm button
 */
internal class ProfileDialogConfirmListener(private val owner: LogoutClickListener) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

        owner.activity.logout()
    }
}
