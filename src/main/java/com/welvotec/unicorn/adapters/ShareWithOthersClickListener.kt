/*
 * Works like the self-contact listener, but passes the user's own contact id to the delegate's
 * shareWith instead of selecting it. The analytics click is tagged "share_with_others". Taps do
 * nothing while the listener is disabled.
 */
package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.dal.models.Contact
import com.welvotec.unicorn.dal.models.UserAccount
import com.welvotec.unicorn.utils.Analytics

/**
 *   Click listener that shares the active user's own contact with others.
 */
internal class ShareWithOthersClickListener internal constructor(
    private val adapter: OrganizationsRecyclerAdapter,
    private val enabled: Boolean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (enabled) {
            Analytics.instance.trackWithSource(
                "ContactClick",
                "ContactsActivity",
                mapOf(
                    "ContactType" to "share_with_others"
                )
            )

            // The self contact is looked up from the current account's preferred account id when
            // the tap happens, not when the listener is built.
            val self: Contact = Contact.dataSource
                .selfContact(UserAccount.getCurrentUserAccount()!!.preferredAccountId)
            adapter.getRecipientsDelegate()!!.shareWith(self.id)
        }
    }
}
