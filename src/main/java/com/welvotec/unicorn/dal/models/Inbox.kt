package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.DataSource
import com.welvotec.unicorn.dal.datasources.InboxDataSource
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * Realm requires the class to be open and every field to have a default.
 */
open class Inbox: RealmObject(), Model<Inbox> {

    /**
     * Every instance answers with the one shared data source held by the companion, not a
     * per-object one.
     */
    override val dataSource: DataSource<Inbox>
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

    var paging: Paging? = null

    /**
     * There are more items to load only while paging has a non-null first cursor; with no paging
     * at all this is false.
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

    companion object : DataSourceModelFactory<Inbox, InboxDataSource>(Inbox::class.java, InboxDataSource()) {
        // Id under which the current user's own inbox is stored
        private var selfId = "me"
        fun getSelfId(): String { return this.selfId }

        /**
         * Looks up the inbox stored under the self id; returns null if that inbox has not been
         * stored yet.
         */
        fun findSelf(): Inbox? {
            return this.findById(this.getSelfId())
        }

        // The other names callers use for the members above
        val ME_ID: String
            get() = getSelfId()

        // The user's own inbox, made if missing
        fun createEmpty(): Inbox = findById(getSelfId())

        fun fetchMe(): Inbox = findById(getSelfId())

        fun getMe(): Inbox = findById(getSelfId())

        fun selfId(): String = getSelfId()

        val idValue: String
            get() = getSelfId()

        // The user's own inbox gathers everything sent to them
        fun defaultInbox(): Inbox = findById(getSelfId())

        fun allInbox(): Inbox = findById(getSelfId())

        fun allInboxId(): String = getSelfId()

        override fun repository(): Companion = this

        val repository: Companion
            get() = this

        fun loadMore(id: String) = dataSource.loadNextPage(id)

        fun subscribe(inbox: Inbox) = dataSource.subscribe(inbox)

        fun unsubscribe(inbox: Inbox) = dataSource.unsubscribe(inbox)
    }

    // The other names callers use for the fields above
    fun readId(): String = id

    @JvmName("idOf")
    fun getId(): String = id

    @JvmName("idValueOf")
    fun getIdValue(): String = id

    val idValue: String
        get() = id

    @JvmName("nameOf")
    fun getName(): String = name

    val nameValue: String
        get() = name

    @JvmName("inboxTypeOf")
    fun getInboxType(): String = inboxType

    val inboxTypeValue: String
        get() = inboxType

    @JvmName("organizationIdOf")
    fun getOrganizationId(): String? = organizationId

    @JvmName("isPrivateOf")
    fun isPrivate(): Boolean = isPrivate

    @JvmName("privateOf")
    fun setPrivate(value: Boolean) { isPrivate = value }

    val isPrivateValue: Boolean
        get() = isPrivate

    @JvmName("isPrivateValueOf")
    fun isPrivateValue(): Boolean = isPrivate

    fun hasMoreItemsValue(): Boolean = subscribed

    // The inbox's menu icon, shown as its picture
    var displayName: String
        get() = menuIcon
        set(value) { menuIcon = value }

    @JvmName("displayNameOf")
    fun getDisplayName(): String = menuIcon

    val displayNameValue: String
        get() = menuIcon

    // Whether the inbox is a Slack one
    var isRefreshing: Boolean
        get() = isSlack
        @JvmName("isRefreshingOf") set(value) { isSlack = value }

    @JvmName("isRefreshingOf")
    fun isRefreshing(): Boolean = isSlack

    val isRefreshingValue: Boolean
        get() = isSlack

    // A page is being loaded
    var hasContributed: Boolean
        get() = loadingMore
        set(value) { loadingMore = value }

    fun readHasContributed(): Boolean = loadingMore

    fun writeHasContributed(value: Boolean) { loadingMore = value }

    // A refresh is running
    var isLoadingMore: Boolean
        get() = refreshing
        @JvmName("isLoadingMoreOf") set(value) { refreshing = value }

    fun readLoadingMore(): Boolean = refreshing

    fun writeLoadingMore(value: Boolean) { refreshing = value }

    val hasMoreItemsValue: Boolean
        get() = subscribed

    fun hasPaging(): Boolean = hasMoreItems

    val pagingCursor: StringPair?
        get() = paging

    val unreadCountValue: Int
        get() = unreadCount

    val itemsValue: RealmList<InboxItem>
        get() = items

    fun readItems(): RealmList<InboxItem> = items
}
