/*
 * A dialog button listener with an empty body, so the click only closes the dialog.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

object DismissDialogListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Do nothing
    }
}
