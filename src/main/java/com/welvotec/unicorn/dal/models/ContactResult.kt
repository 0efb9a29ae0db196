/*
 * Turns a contact data response into a Contact, saves it locally only when no contact has that id
 * yet, and keeps just its id and type. contactObject looks the stored contact up again on each
 * read.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.network.responses.DataResponse
import kotlin.properties.Delegates

class ContactResult(private var response: DataResponse) {
    var id: String by Delegates.notNull()
    var type : ContactType by Delegates.notNull()

    init {
        val contact = Contact.fromDataResponse(response)
        // Store the contact locally if it is not known yet
        if (Contact.findById(contact.id) == null) {
            Contact.dataSource.save(contact)
        }
        id = contact.id
        type = contact.type
    }

    val contactObject: Contact?
        get() = Contact.getById(id)
}
