package com.welvotec.unicorn.activities

import android.content.DialogInterface

/**
 * DialogInterface listener for dismissing the abandon account
 */
internal object AbandonCancelDismissListener : DialogInterface.OnClickListener {

    /**
     * Cancel only closes the dialog, so the account is left untouched.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
