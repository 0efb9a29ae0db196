package com.welvotec.unicorn.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import com.welvotec.unicorn.R
import com.welvotec.unicorn.dal.models.AuthResponseStore

/**
 * The invite gate that the sign-in answer can ask for (AuthResponseStore.showInviteGate): the account
 * can't go on uninvited, and closing the gate is handed to the screen that hosts it.
 */
class InviteGateDialog : DialogFragment() {

    /**
     * Hosts must implement this nested interface; the cast in onCreateDialog throws otherwise.
     */
    interface InviteGateHandler : com.welvotec.unicorn.dialogs.InviteGateHandler {
        fun onInviteGateClosed()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back and outside taps can't close the gate; only the button does.
        isCancelable = false
        return AlertDialog.Builder(activity!!)
                .setTitle(R.string.invite_gate_title)
                .setMessage(R.string.invite_gate_message)
                .setPositiveButton(R.string.invite_gate_close, CloseListener(activity as InviteGateHandler))
                .create()
    }

    private class CloseListener(private val handler: InviteGateHandler) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) = handler.onInviteGateClosed()
    }

    companion object {
        /** Shows the gate over [activity] when the user's last sign-in answer asked for it. */
        fun showIfAsked(activity: FragmentActivity, userId: String) {
            // Shows nothing when no record is stored for the user or the flag is false.
            if (AuthResponseStore.getById(userId)?.showInviteGate == true)
                InviteGateDialog().show(activity.supportFragmentManager, "invite_gate")
        }
    }
}
