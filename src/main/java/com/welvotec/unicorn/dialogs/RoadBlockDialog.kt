/*
 * Shows an alert asking the user to update, in one of two forms. In the UPDATE form the update can
 * be skipped through a cancel button. In the REQUIRED form the alert cannot be cancelled.
 * newInstance stores the type and whether a handler exists in the fragment arguments, and
 * onCreateDialog reads them back. The handler is told of dismissal from onDismiss, and the cancel
 * button's listener also tells it.
 */
package com.welvotec.unicorn.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import com.welvotec.unicorn.R
import com.welvotec.unicorn.enums.RoadBlockType
import kotlin.properties.Delegates

class RoadBlockDialog : DialogFragment()
{
    companion object
    {
        // The type, and whether the host activity is the handler, are kept in the arguments so a
        // dialog the system recreates gets them back.
        fun newInstance(type: RoadBlockType,
                        handler: RoadBlockDialog.RoadBlockDialogHandler? = null): RoadBlockDialog
        {
            val dialog = RoadBlockDialog()
            dialog.type = type
            dialog.handler = handler
            val args = Bundle()
            args.putSerializable("type", type)
            args.putBoolean("hasHandler", handler != null)
            dialog.arguments = args
            return dialog
        }
    }

    interface RoadBlockDialogHandler
    {
        fun onDismissed()
    }

    /**
     * This is a not-null delegate, so reading it before newInstance or onCreateDialog assigns it
     * throws IllegalStateException.
     */
    var type by Delegates.notNull<RoadBlockType>()
    /**
     * The handler itself is not stored in the arguments, so after the system recreates the dialog
     * this stays null until onCreateDialog restores it.
     */
    var handler: RoadBlockDialog.RoadBlockDialogHandler? = null

    override fun onDismiss(dialog: DialogInterface?)
    {
        super.onDismiss(dialog)
        handler?.onDismissed()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        arguments?.let {
            type = it.getSerializable("type") as RoadBlockType
            // The handler is only restored when one was passed at creation, and the cast throws if
            // the host activity does not implement RoadBlockDialogHandler.
            if (handler == null && it.getBoolean("hasHandler")) handler = activity as RoadBlockDialog.RoadBlockDialogHandler
        }
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(R.string.road_block_dialog_title)
        builder.setPositiveButton(R.string.update, RoadBlockUpdateListener(this))
        when (type)
        {
            RoadBlockType.UPDATE ->
            {
                builder.setMessage(R.string.road_block_dialog_message_update)
                builder.setNegativeButton(R.string.dialog_cancel, RoadBlockCancelListener(this))
            }
            RoadBlockType.REQUIRED ->
            {
                builder.setMessage(R.string.road_block_dialog_message_required)
                // Back-press and outside taps no longer dismiss the dialog, so the update button
                // is the only way to leave it.
                isCancelable = false
            }
            else -> { }
        }
        return builder.create()
    }
}
