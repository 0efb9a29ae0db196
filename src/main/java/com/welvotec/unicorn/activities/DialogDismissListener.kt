/*
 * Runs the stored action when any dialog button is clicked, ignoring both the dialog and which
 * button was pressed.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface

internal class DialogDismissListener(val action: () -> Unit) : DialogInterface.OnClickListener
{
    override fun onClick(dialog: DialogInterface?, which: Int)
    {
        action()
    }
}
