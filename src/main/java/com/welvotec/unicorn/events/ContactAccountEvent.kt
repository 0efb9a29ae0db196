/*
 * Holds a contact id together with a preferred account id.
 */
package com.welvotec.unicorn.events

class ContactAccountEvent(val contactId : String, val preferredAccountId: String)
