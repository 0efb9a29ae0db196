package com.welvotec.unicorn.activities

import android.content.DialogInterface

/**
 * Skipping confirmed: the team is not created and the user goes on to the inbox.
 */
internal class CreateOrgDialogClickListener(private val activity: CreateOrgActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Moves on without creating a team; the dialog closes itself.
        activity.progressToNextStep()
    }
}
