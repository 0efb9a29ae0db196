/*
 * Dialog button handler that logs out the anonymous session with the ANONYMOUS_USER_CANCELLED
 * reason, then opens the main intent from the login screen.
 */
package com.welvotec.unicorn.activities

import android.content.DialogInterface
import com.welvotec.unicorn.dal.models.Session

internal class AnonymousLogoutListener(private val activity: LoginAndSignupActivity)
    : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {

        // Logout Anonymous
        Session.logout(Session.LogoutReason.ANONYMOUS_USER_CANCELLED)

        // Launch Main
        activity.startActivity(activity.activityLauncher.getMainIntent(activity))
    }
}
