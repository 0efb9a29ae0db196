package com.welvotec.unicorn.adapters

import android.content.DialogInterface

/**
 * Stateless listener for dialog buttons that only dismiss.
 */
internal object NoOpDialogClickListener2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // As its name says, it is a no op
    }
}
