/*
 * A stateless singleton whose handler does nothing, so only the dialog's own dismissal happens.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

/**
 * A DialogInterface.OnClickListener that does nothing.
 */
internal object EmptyDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
