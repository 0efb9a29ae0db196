package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ContactDataSource
import com.welvotec.unicorn.dal.datasources.ModelDataSource
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Contact : RealmObject(), Model<Contact> {
    override val dataSource: ModelDataSource<Contact>
        get() = Companion.dataSource

    companion object : DataSourceModelFactory<Contact, ContactDataSource>(Contact::class.java, ContactDataSource())

    @PrimaryKey
    var id: String

    // Stored name of the ContactType; see [type].
    var _type: String

    /**
     * Starts empty; nothing here checks that it matches an entry in accounts.
     */
    var preferredAccountId: String

    var group: Group? = null

    var user: User? = null

    // The accounts which this can be reached at.
    var accounts: RealmList<Account>

    final override var lastServerSync: Date? ///< Last date synced from the server.

    init {
        id = ""
        _type = ""
        preferredAccountId = ""
        // Starts with an empty unmanaged list so accounts can be appended before the object is
        // stored.
        accounts = RealmList()
        lastServerSync = Date()
    }

    override val primaryId: String
        get() = id

    /**
     * ContactType enum view of the stored type name.
     */
    var type: ContactType
        get() = ContactType.valueOf(_type)
        set(value) {
            _type = value.name
        }
}
