package com.welvotec.unicorn.activities

import android.content.DialogInterface

/**
 * DialogInterface listener for dismissing the login error dialog
 */
internal object LoginErrorDismissListener : DialogInterface.OnClickListener {

    /**
     * Empty on purpose; the OK button dismisses the error dialog by itself.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
