package com.welvotec.unicorn.adapters

import android.content.DialogInterface

/**
 * Shared stateless listener for buttons that only dismiss the dialog.
 */
internal object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // As its name says, it is a no op
    }
}
