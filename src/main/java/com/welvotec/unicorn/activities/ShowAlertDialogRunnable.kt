/*
 * Builds and shows a forgot-password alert with a title, message, icon and a single OK button.
 * Because it is a Runnable, whoever receives it decides when and where the dialog is shown.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import com.welvotec.unicorn.R

class ShowAlertDialogRunnable(private val activity: ForgotPasswordActivity, 
                                    private val titleRes: Int, 
                                    private val messageRes: Int, 
                                    private val iconRes: Int, 
                                    private val callback: ((DialogInterface, Int) -> Unit)?): Runnable {
    override fun run() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(titleRes)
        builder.setMessage(messageRes)
        builder.setIcon(iconRes)
        // A null callback passes a null listener, so OK just closes the dialog. Otherwise the
        // lambda is wrapped in DialogClickAdapter.
        builder.setPositiveButton(R.string.dialog_ok, callback?.let{ DialogClickAdapter(it) })
        builder.setCancelable(false)
        builder.show()
    }
}
