/*
 * A stateless singleton that ignores the click and leaves dismissal to the dialog itself.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

/**
 * DialogInterface listener that does nothing
 */
internal object InvalidNameDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {

    }
}
