/*
 * Orders contacts by display name, using a group's name when present and otherwise the user's
 * first name.
 */
package com.welvotec.unicorn.dialogs

import com.welvotec.unicorn.dal.models.Contact

class ContactNameComparator : Comparator<Contact> {

    override fun compare(contact: Contact, other: Contact): Int {
        val firstNameContact = contact.group?.name ?: contact.user?.firstName
        val firstNameOtherContact = other.group?.name ?: other.user?.firstName

        // compareValues puts contacts with no name first.
        return compareValues(firstNameContact, firstNameOtherContact) }
}
