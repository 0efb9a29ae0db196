/*
 * Negative-button handler for RoadBlockDialog that tells the dialog's handler that it was
 * dismissed, and does nothing when no handler is set.
 */
package com.welvotec.unicorn.dialogs

import android.content.DialogInterface

internal class RoadBlockCancelListener(
        private val owner: RoadBlockDialog
) : DialogInterface.OnClickListener
{
    override fun onClick(dialog: DialogInterface?, which: Int)
    {
        owner.handler?.onDismissed()
    }
}
