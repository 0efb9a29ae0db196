package com.welvotec.unicorn.activities

import android.content.DialogInterface

/**
 * Handler for the "abandon account" confirm button
 */
internal class AbandonAccountConfirmListener(private val owner: AbandonAccountClickListener) : DialogInterface.OnClickListener {

    /**
     * Confirming logs the user out of the owning profile activity; the dialog closes itself.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {

        owner.activity.logout()
    }
}
