/*
 * Handles a tap on the user's own contact entry. When enabled, it logs a click tagged with type
 * "self". It then looks up the self contact for the current account's preferred account id and
 * selects that contact through the recipients delegate.
 */
package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.dal.models.Contact
import com.welvotec.unicorn.dal.models.UserAccount
import com.welvotec.unicorn.utils.Analytics

/**
 *   Click listener that selects the active user's own contact.
 */
internal class SelfContactClickListener internal constructor(
    private val adapter: OrganizationsRecyclerAdapter,
    private val enabled: Boolean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (enabled) {
            Analytics.instance.trackWithSource(
                "ContactClick",
                "ContactsActivity",
                mapOf(
                    "ContactType" to "self"
                )
            )

            // The current user account and the recipients delegate must both be non-null here, or
            // the !! throws.
            val self: Contact = Contact.dataSource
                .selfContact(UserAccount.getCurrentUserAccount()!!.preferredAccountId)
            adapter.getRecipientsDelegate()!!.selectContact(self.id)
        }
    }
}
