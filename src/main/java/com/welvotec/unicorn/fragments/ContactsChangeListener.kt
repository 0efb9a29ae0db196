/*
 * Rebuilds the contacts fragment's organization options whenever the observed Realm organization
 * results change, then redraws the whole adapter.
 */
package com.welvotec.unicorn.fragments

import com.welvotec.unicorn.dal.models.Organization
import com.welvotec.unicorn.utils.ContactOption
import io.realm.RealmChangeListener
import io.realm.RealmResults

class ContactsChangeListener<T>(private val fragment: ContactsFragment): RealmChangeListener<RealmResults<Organization>> {

    override fun onChange(orgs: RealmResults<Organization>) {
        val list = arrayListOf<ContactOption>()

        list += ContactOption.everyone()
        list += ContactOption.recent()
        // The order is fixed: everyone and recent come first, then one entry per organization in
        // result order, and invite comes last.
        orgs.mapTo(list) { ContactOption.fromOrganization(it) }
        list += ContactOption.invite()

        fragment.organizationsAdapter.setItems(list)
        fragment.organizationsAdapter.notifyDataSetChanged()
    }

}
