/*
 * Handles the abandon-account button. It logs an analytics event, then asks for confirmation in a
 * dialog: the confirm button uses AbandonAccountConfirmListener and the cancel button uses
 * AbandonCancelDismissListener.
 */
package com.welvotec.unicorn.activities

import android.support.v7.app.AlertDialog
import android.view.View
import com.welvotec.unicorn.R

/**
 * Handler for the "abandon account" button press
 */
internal class AbandonAccountClickListener(val activity: ProfileActivity) : View.OnClickListener {

    override fun onClick(v: View?) {

        activity.analytics.trackWithSource("AbandonAccountButtonPressed", activity.metricsSource)
        val dialog = AlertDialog.Builder(activity)
        dialog.setTitle(R.string.profile_abandon_account_dialog_title)
        dialog.setMessage(R.string.profile_abandon_account_dialog_message)
        // The confirm listener gets this instance so it can reach the owning activity.
        dialog.setPositiveButton(R.string.profile_abandon_account_dialog_button, AbandonAccountConfirmListener(this))
        dialog.setNegativeButton(R.string.dialog_cancel, AbandonCancelDismissListener)
        dialog.show()
    }
}
