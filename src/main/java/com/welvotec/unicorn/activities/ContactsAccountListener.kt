/*
 * Reacts to Realm changes on a user account by copying its preferred account id into the contacts
 * screen and then refreshing that screen's account badge.
 */
package com.welvotec.unicorn.activities

import com.welvotec.unicorn.dal.models.Contact
import com.welvotec.unicorn.dal.models.UserAccount
import io.realm.RealmChangeListener

class ContactsAccountListener(private val contactsActivity: ContactsActivity) : RealmChangeListener<UserAccount> {

    override fun onChange(userAccount: UserAccount) {
        // A deleted or detached Realm object reports isValid false, and reading its fields would
        // throw, so the change is ignored.
        if (!userAccount.isValid) return

        contactsActivity.preferredAccountId = userAccount.preferredAccountId
        Contact
                .let { it.existingOrEmpty(contactsActivity.preferredAccountId) }
        contactsActivity.updateUserAccountBadge()
    }

}
