/*
 * Dialog button listener that does nothing when clicked.
 */
package com.welvotec.unicorn.dialogs

import android.content.DialogInterface

internal object NoOpClickListener2 : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, i: Int) {}
}
