/*
 * Keeps an organization's contact list in Realm in step with the server and searches it by name
 * prefix. refresh fetches contacts inside realmAsync, replaces the stored list and stamps
 * lastServerSync; on failure it logs and still stamps lastServerSync. The finders query the
 * model's contacts, matching group name or user first name case-insensitively.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.Contact
import com.welvotec.unicorn.dal.models.OrganizationContacts
import com.welvotec.unicorn.dal.models.executeInRealm
import com.welvotec.unicorn.dal.models.updateModel
import com.welvotec.unicorn.network.Network
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.realmAsync
import io.realm.Case
import io.realm.RealmResults
import java.util.Date

class OrganizationContactsDataSource : ModelDataSource<OrganizationContacts>(OrganizationContacts::class.java) {
	override fun refresh(model: OrganizationContacts) {
		val id = model.id
		realmAsync {
			await {
				// An empty model id is sent to the contacts client as null.
				val organizationContactsResponse = Network.createContacts(id.ifEmpty { null }).getContacts()
				val newContacts: List<Contact>? = organizationContactsResponse.data?.map { Contact.fromDataResponse(it) }

				val organizationContacts = OrganizationContacts.findById(id)
				// Clearing first makes addAll replace the list instead of appending;
				// insertOrUpdate stores or updates each contact in Realm before it is linked in.
				organizationContacts.executeInRealm { realm, contacts ->
					contacts.contacts.clear()
					realm.insertOrUpdate(newContacts!!)
					contacts.contacts.addAll(newContacts!!)
					contacts.lastServerSync = Date()
				}
			}
		}.onError {
			Logger.getInstance().log("Unable to refresh OrganizationContacts: ${it.localizedMessage}")
			// lastServerSync is set on failure too, so it marks the last attempt whether or not it
			// succeeded.
			val organizationContacts = OrganizationContacts.findById(id)
			organizationContacts.updateModel { contacts ->
				contacts.lastServerSync = Date()
			}
		}
	}

	override fun makeWithId(id: String) = OrganizationContacts().let { contacts ->
		contacts.id = id
		save(contacts)
	}

	/**
	 * Returns organization's group or a user's first name starts with text.
	 */
	fun findByNamePrefix(model: OrganizationContacts, beginsWith: String): RealmResults<Contact> {
		val query = model.contacts.where()
		query.beginsWith("group.name", beginsWith, Case.INSENSITIVE)
		query.or()
		query.beginsWith("user.firstName", beginsWith, Case.INSENSITIVE)
		return query.findAll()
	}

	/**
	 * Returns organization's group or a user's first name starts with any of the characters in a string.
	 */
	fun findByInitials(model: OrganizationContacts, alphabet: String): RealmResults<Contact> {
		val query = model.contacts.where()
		// For alphabet "AB" this builds (group A or firstName A) or (group B or firstName B); an
		// empty alphabet adds no condition, so every contact matches.
		alphabet.forEachIndexed { index, char ->
			if (index != 0) {
				query.or()
			}

			query.beginGroup()
			query.beginsWith("group.name", char.toString(), Case.INSENSITIVE)
			query.or()
			query.beginGroup()
			query.beginsWith("user.firstName", char.toString(), Case.INSENSITIVE)
			query.endGroup()
			query.endGroup()
		}
		return query.findAll()
	}

	/**
	 * Returns organization's group or a user's first name starts with none of the characters in a string.
	 */
	fun findByOtherInitials(model: OrganizationContacts, alphabet: String): RealmResults<Contact> {
		val query = model.contacts.where()
		// Each character adds a negated group and consecutive conditions are ANDed, so "AB" yields
		// not(A match) and not(B match); an empty alphabet returns all contacts.
		alphabet.forEach { char ->
			query.not().beginGroup()
			query.beginsWith("group.name", char.toString(), Case.INSENSITIVE)
			query.or()
			query.beginsWith("user.firstName", char.toString(), Case.INSENSITIVE)
			query.endGroup()
		}
		return query.findAll()
	}
}
