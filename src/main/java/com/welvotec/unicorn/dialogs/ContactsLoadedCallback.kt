/*
 * Reacts to a change in an organization's contacts: sorts them through the dialog, hides the
 * loading indicator and shows either the filled list or an empty view with a close button.
 */
package com.welvotec.unicorn.dialogs

import android.view.View
import com.welvotec.unicorn.dal.models.OrganizationContacts
import io.realm.RealmChangeListener
import kotlinx.android.synthetic.main.dialog_contacts.view.*

class ContactsLoadedCallback(
        private val dialog: OrganizationContactsDialog,
        private val view: View,
        private val contacts: OrganizationContacts) : RealmChangeListener<OrganizationContacts>{

    override fun onChange(organizationContacts: OrganizationContacts) {
        val scrapContacts = dialog.sortContacts(organizationContacts)
        view.loading_indicator.visibility = View.GONE
        // The sorted list can be empty even when contacts exist, because an existing thread keeps
        // only users.
        if(scrapContacts.isEmpty()){
            view.contacts_recycler.visibility = View.GONE
            view.empty_view.visibility = View.VISIBLE
            view.close_button.visibility = View.VISIBLE

        } else {
            view.contacts_recycler.visibility = View.VISIBLE
            view.empty_view.visibility = View.GONE

            dialog.adapter.setContacts(scrapContacts)
            dialog.adapter.notifyDataSetChanged()
        }
        // Removing every listener makes this a one-shot callback, so later changes no longer
        // update the list.
        contacts.removeAllChangeListeners()
    }
}
