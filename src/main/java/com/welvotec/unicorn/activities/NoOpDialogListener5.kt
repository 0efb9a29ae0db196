/*
 * A dialog button listener with an empty body, so the click only closes the dialog.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

object NoOpDialogListener5: DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        // Do nothing
    }
}
