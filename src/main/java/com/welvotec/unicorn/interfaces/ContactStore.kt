/*
 * Declares a store of contact ids that also tracks a selection and a contact option. getContactIds
 * returns a LinkedHashSet, which holds no duplicates and keeps a fixed iteration order.
 * getContactType may return null.
 */
package com.welvotec.unicorn.interfaces

import com.welvotec.unicorn.dal.models.ContactType
import com.welvotec.unicorn.utils.ContactOption

interface ContactStore {
    fun setContactOption(contactOption: ContactOption)
    fun addContact(contactId: String)
    fun removeContact(contactId: String)
    fun contains(contactId: String): Boolean
    fun getContactIds(): LinkedHashSet<String>
    fun selectContact(contactId: String)
    fun deselectContact(contactId: String)
    fun clearSelection()
    fun getContactType(): ContactType?
}
