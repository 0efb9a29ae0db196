/*
 * Defines a Realm-stored group that, like Comment, reaches a single shared GroupDataSource through
 * its companion object. The init block fills the strings with empty values and organizationId with
 * -1, while organization stays null.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.GroupDataSource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Group : RealmObject(), Model<Group> {

    override val dataSource: ModelDataSource<Group>
        get() = Companion.dataSource

    companion object : DataSourceModelFactory<Group, GroupDataSource>(Group::class.java, GroupDataSource())

    @PrimaryKey
    var id: String
    var name: String
    var menuIcon: String
    var logo: String
    var isSlack: Boolean = false
    var isPrivate: Boolean = false
    var organizationId: Int
    var organization: Organization? = null

    final override var lastServerSync: Date? ///< Last date synced from the server.

    init {
        id = ""
        organizationId = -1
        name = ""
        logo = ""
        menuIcon = ""
        lastServerSync = Date()
    }

    /**
     * Exposes id as the key that Model requires.
     */
    override val primaryId: String
        get() = id
}
