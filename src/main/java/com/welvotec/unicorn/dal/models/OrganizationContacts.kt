/*
 * A Realm model of one organization's contact list, stored under the organization's id. The two
 * initial-based queries hand this record to OrganizationContactsDataSource, which the companion
 * supplies.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.OrganizationContactsDataSource
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * The contacts of one organization, stored under the organization's id.
 */
open class OrganizationContacts : RealmObject(), Model<OrganizationContacts> {
    @PrimaryKey
    var id: String = ""

    var contacts: RealmList<Contact> = RealmList()

    /**
     * Null when constructed, unlike the models here that start this date at the time of
     * construction.
     */
    override var lastServerSync: Date? = null

    override val primaryId: String
        get() = id

    /**
     * Typed as OrganizationContactsDataSource rather than the base ModelDataSource, so that the
     * two query methods below can reach its name queries.
     */
    override val dataSource: OrganizationContactsDataSource
        get() = Companion.dataSource

    /**
     * The letter is passed unchanged to findByNamePrefix with this record.
     */
    fun contactsByInitial(letter: String): RealmResults<Contact> = dataSource.findByNamePrefix(this, letter)

    /**
     * Passes the alphabet string unchanged to findByOtherInitials with this record.
     */
    fun contactsWithOtherInitials(alphabet: String): RealmResults<Contact> = dataSource.findByOtherInitials(this, alphabet)

    companion object : DataSourceModelFactory<OrganizationContacts, OrganizationContactsDataSource>(
            OrganizationContacts::class.java, OrganizationContactsDataSource()) {
        // The empty id stands for the contacts of every organization
        fun forOrganization(id: String?): OrganizationContacts = findById(id ?: "")
    }
}
