package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.OrganizationDataSource
import com.welvotec.unicorn.keyvaluestores.InboxStore

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

/**
 * Represents a single Group.
 */
@Suppress("PropertyName")
open class Organization : RealmObject(), Model<Organization> {

    /**
     * Empty until assigned; as the primary key it must be unique among stored organizations.
     */
    @PrimaryKey
    var id: String = ""

    var type: String = ""

    var name: String = ""

    var logo: String = ""

    var code: String = ""

    var isSlack = false

    var inboxes: RealmList<Inbox> = RealmList()

    /**
     * Starts at the time the object is created, not null, so a fresh instance counts as just
     * synced.
     */
    override var lastServerSync: Date? = Date()

    override val primaryId: String
        get() = id

    /**
     * Each instance delegates to the companion's shared data source rather than holding its own.
     */
    override val dataSource: ModelDataSource<Organization>
        get() = Companion.dataSource

    /**
     * Creates a new Group.
     *
     * @param name the name for the group.
     */
    fun createGroup(name: String) {
        (dataSource as OrganizationDataSource).remoteCreateGroup(this, name)
    }

    /**
     * Sum of the unread counts of all inboxes.
     */
    fun unreadCountRollup(): Int = inboxes.sumBy { it.unreadCount }

    /**
     * The companion serves as the repository for all Organization records; the group operations
     * below cast its data source to OrganizationDataSource.
     */
    companion object Companion : ModelRepository<Organization>(Organization::class.java) {

        /**
         * Built once on first use and shared by every Organization, so all instances and the
         * companion talk to the same data source.
         */
        override val dataSource: ModelDataSource<Organization> by lazy { OrganizationDataSource() }

        /**
         * Create a new group.
         *
         * @param name the name for the group.
         * @param logoPath the team photo's logo file to upload, if any.
         * @param menuIconPath the team photo's menu icon file to upload, if any.
         */
        fun createOrganization(name: String, logoPath: String? = null, menuIconPath: String? = null) {
            (dataSource as OrganizationDataSource).remoteCreate(name, logoPath, menuIconPath)
        }

        /**
         * Asks the data source to refresh all organizations.
         */
        fun syncAll() {
            (dataSource as OrganizationDataSource).refreshAll()
        }

        /**
         * Joins a group by its code.
         *
         * @param code the code of the Group you are trying to join.
         */
        fun joinGroup(code: String) {
            (dataSource as OrganizationDataSource).remoteJoin(code)
        }

        // The organization of the inbox last visited, if that inbox belongs to one
        fun getCurrent(): Organization? =
            Inbox.getById(InboxStore().getLastVisited())?.organizationId?.let { getById(it) }
    }
}
