/*
 * Handles a tap on a contact: if the adapter allows selecting it, logs the tap with the contact's
 * type, passes its id to the delegate and redraws the list.
 */
package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.dal.models.Contact
import com.welvotec.unicorn.utils.Analytics

class ContactClickListener(private val adapter: OrganizationContactsRecyclerAdapter,
                           private val contact: Contact) : View.OnClickListener  {
    override fun onClick(v: View?) {
        if(adapter.canSelect(contact)) {
            Analytics.instance.trackWithSource("ContactClick", "ContactsActivity",  mapOf("ContactType" to contact.type.name) )
            adapter.delegate.selectContact(contact.id)
            adapter.notifyDataSetChanged()
        }
    }

}
