/*
 * Defines a Realm-stored inbox record whose list of items, paging state and sync dates are held on
 * the object itself. Its data source and id lookups come from the companion factory, which every
 * instance shares.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.InboxDataSource
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class Inbox: RealmObject(), Model<Inbox> {

    override val dataSource: ModelDataSource<Inbox>
        get() = Inbox.dataSource

    @PrimaryKey
    var id: String = ""
    var name: String = ""
    var logo: String = ""
    var organizationId: String? = null
    var inboxType: String = ""
    var menuIcon: String = ""

    var subscribed: Boolean = true

    var isPrivate: Boolean = false

    var isSlack: Boolean = false

    var unreadCount: Int = 0

    var paging: StringPair? = null

    /**
     * True only when paging is set and its first value is non-null, so a null paging pair also
     * means no more items.
     */
    val hasMoreItems: Boolean
        get() = this.paging?.first != null
    override var lastServerSync: Date? = Date()
    var lastServerSyncAt: Date = Date()
    var items = RealmList<InboxItem>()
    var updatedAt: Date = Date()

    var loadingMore: Boolean = false

    var refreshing: Boolean = false

    override val primaryId: String
        get() = id

    /**
     * The single InboxDataSource built here is what the dataSource getter returns for every Inbox.
     */
    companion object : DataSourceModelFactory<Inbox, InboxDataSource>(Inbox::class.java, InboxDataSource()) {
        // Id under which the current user's own inbox is stored
        private var selfId = "me"
        fun getSelfId(): String { return this.selfId }

        /**
         * Looks up the record stored under "me" and returns null when no such inbox has been
         * saved.
         */
        fun findSelf(): Inbox? {
            return this.findById(this.getSelfId())
        }
    }
}
