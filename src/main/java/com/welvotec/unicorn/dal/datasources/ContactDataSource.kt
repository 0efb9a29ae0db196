/*
 * Builds Realm contact records: it turns server contact responses into Contact objects, groups
 * search results by contact type, and fills in contacts for the current user and for an inbox's
 * group. selfContact and contactForInbox look up a contact by id and set its fields inside
 * executeInRealm.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Account
import com.welvotec.unicorn.dal.models.Contact
import com.welvotec.unicorn.dal.models.ContactResult
import com.welvotec.unicorn.dal.models.ContactType
import com.welvotec.unicorn.dal.models.Group
import com.welvotec.unicorn.dal.models.Inbox
import com.welvotec.unicorn.dal.models.User
import com.welvotec.unicorn.dal.models.executeInRealm
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.network.responses.ContactResponse
import com.welvotec.unicorn.network.responses.DataResponse

@Suppress("unchecked_cast")
class ContactDataSource : ModelDataSource<Contact>(Contact::class.java) {

    fun selfContact(preferredAccountId: String): Contact {
        val contact = Contact.findById(preferredAccountId)
        contact.executeInRealm {
            it.preferredAccountId = preferredAccountId
            it.user = User.currentUser
            it.type = ContactType.SELF
        }
        return contact
    }

    /**
     * Keys keep the order in which each type first appears, e.g. results USER, GROUP, USER give
     * keys USER then GROUP, with two USER entries. A null data list yields an empty map.
     */
    fun contactsByType(query: String): LinkedHashMap<ContactType, MutableList<ContactResult>> {
        // uses bare network, should only be called on a background thread
        val response = Network.createContacts().searchContacts(query)
        val contacts = LinkedHashMap<ContactType, MutableList<ContactResult>>()

        response.data?.forEach { contactResponse: ContactResponse ->
            val contactResult = ContactResult(contactResponse)
            if (contacts.containsKey(contactResult.type)) {
                contacts[contactResult.type]!!.add(contactResult)
            } else {
                contacts[contactResult.type] = mutableListOf(contactResult)
            }
        }
        return contacts
    }

    override fun build(response: DataResponse): Contact {
        val realContact = response as ContactResponse
        val contact = Contact()
        contact.id = realContact.id
        contact.type = ContactType.fromString(realContact.type)
        // The preferred account defaults to the contact's own id.
        contact.preferredAccountId = realContact.id
        // A USER response must carry user and any other type must carry group, or the !! throws;
        // accounts may be null.
        if (contact.type == ContactType.USER) {
            contact.user = User.fromDataResponse(realContact.user!!)
            realContact.accounts?.let {
                it.forEach {
                    contact.accounts.add(Account.fromDataResponse(it))
                }
            }
        } else {
            contact.group = Group.fromDataResponse(realContact.group!!)
        }
        return contact
    }

    /**
     * Stores a contact holding only its id.
     */
    override fun makeWithId(id: String) =
        save(Contact().apply { this.id = id })

    fun contactForInbox(inbox: Inbox): Contact {
        val group =  Group.dataSource.buildFromInbox(inbox)
        val contact = Contact.findById(inbox.id)
        contact.executeInRealm {
            it.type = ContactType.GROUP
            it.group = group
            it.preferredAccountId = group.id
        }
        return contact
    }
}
