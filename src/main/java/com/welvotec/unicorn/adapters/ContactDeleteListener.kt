/*
 * Handles a tap on a contact's delete control by passing that contact's id to the adapter's
 * delegate.
 */
package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.dal.models.Contact

class ContactDeleteListener(private val adapter: OrganizationContactsRecyclerAdapter,
                            private val contact: Contact) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.delegate.removeContact(contact.id)
    }
}
