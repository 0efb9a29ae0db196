/*
 * A dialog click listener that does nothing, shared as one object.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

object ConfirmDialogListener: DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, resultCode: Int) {
        // Ignore.
    }
}
