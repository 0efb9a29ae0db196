package com.welvotec.unicorn.interfaces

import com.welvotec.unicorn.dal.models.ContactType
import com.welvotec.unicorn.utils.ContactOption

/**
 * Holds the recipients picked on the contacts screen; the lists and dialogs of that screen select
 * and remove contacts through it.
 */
interface RecipientsDelegate {
    /**
     * A LinkedHashSet keeps the picked contact ids in the order chosen and drops duplicates.
     */
    val recipients: LinkedHashSet<String>
    fun selectedContactType(): ContactType?
    fun contains(contactId: String): Boolean
    fun selectContact(contactId: String)
    fun removeContact(contactId: String)
    fun selectInbox(contactId: String)
    fun shareWith(contactId: String)
    fun selectOption(contactOption: ContactOption)
    fun showAccountSelector(contactId: String)
    fun send()
}
