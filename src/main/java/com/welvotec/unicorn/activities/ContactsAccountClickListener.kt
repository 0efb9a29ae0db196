/*
 * Opens the account selector when the current account is tapped. It first logs the press, then
 * passes the current and preferred account ids to the dialog.
 */
package com.welvotec.unicorn.activities

import android.view.View
import com.welvotec.unicorn.dialogs.AccountSelectorDialog

class ContactsAccountClickListener(private val activity: ContactsActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.analytics.trackWithSource("CurrentUserAccountPress", activity.metricsSource)
        AccountSelectorDialog
            .newInstance(activity.userAccount.id, activity.preferredAccountId)
            .show(activity.supportFragmentManager, "ACCOUNT_SELECTOR")
    }
}
