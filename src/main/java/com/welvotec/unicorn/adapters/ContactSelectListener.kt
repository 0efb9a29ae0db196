/*
 * Click handler for a search-result row: it logs a SearchResultClick analytics event tagged with
 * the contact's type, then passes the contact to the adapter's contactClickListener.
 */
package com.welvotec.unicorn.adapters

import android.view.View
import com.welvotec.unicorn.dal.models.Contact
import com.welvotec.unicorn.dal.models.ContactType
import com.welvotec.unicorn.utils.Analytics

class ContactSelectListener(private val adapter : SearchResultsRecyclerViewAdapter, private val contact : Contact) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Taps on group rows are ignored while the adapter has no recordedContent, so neither the
        // event nor the selection happens.
        if (this.contact.type == ContactType.GROUP && this.adapter.recordedContent == null) {
            return
        }

        val params = mapOf("ContactType" to this.contact.type)
        Analytics.instance.trackWithSource("SearchResultClick", "ContactsActivity", params)

        this.adapter.contactClickListener.onContactSelected(this.contact)
    }
}
