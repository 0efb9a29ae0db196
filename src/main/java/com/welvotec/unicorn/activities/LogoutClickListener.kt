/*
 * Logs the logout press and asks for confirmation. Yes goes to ProfileDialogConfirmListener, which
 * receives this listener, and No goes to NoOpDialogClickListener2.
 */
package com.welvotec.unicorn.activities

import android.support.v7.app.AlertDialog
import android.view.View
import com.welvotec.unicorn.R

/**
 * Asks before logging out of the profile screen.
 */
internal class LogoutClickListener(val activity: ProfileActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        activity.analytics.track("LogoutButtonPressed", activity.metricsSource)
        AlertDialog.Builder(activity)
                .setTitle(R.string.profile_logout_dialog_title)
                .setMessage(R.string.profile_logout_dialog_message)
                .setPositiveButton(R.string.yes, ProfileDialogConfirmListener(this))
                .setNegativeButton(R.string.no, NoOpDialogClickListener2)
                .show()
    }
}
