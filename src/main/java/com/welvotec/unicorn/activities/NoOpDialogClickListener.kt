/*
 * Dialog button listener with an empty handler, so pressing its button runs no code.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

internal object NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}
}
