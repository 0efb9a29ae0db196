/*
 * Defines a Realm-stored inbox thread entry holding its lead post, the full post list, audience
 * and authors, and unseen counts. Persistence goes through the InboxThreadDataSource shared by the
 * companion.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.InboxThreadDataSource
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class InboxItem: RealmObject(), Model<InboxItem> {

    override val dataSource: ModelDataSource<InboxItem>
        get() = InboxItem.dataSource

    override val primaryId: String
        get() = id

    @PrimaryKey
    var id: String = ""

    var threadId: String = ""

    var title: String = ""
    var inboxId: String = ""
    var post: Post? = null
    var createdAt: Date = Date()

    var posts: RealmList<Post> = RealmList()
    var audience: RealmList<User> = RealmList()

    override var lastServerSync: Date? = Date()

    var totalPosts: Int = 0

    var hasContributed: Boolean = false

    var isBlind: Boolean = false

    var authors: RealmList<User> = RealmList()

    var totalUnseen: Int = 0

    /**
     * New items start at 90 unless this is overwritten.
     */
    var durationLimit: Int = 90

    var updatedAt: Date = Date()

    /**
     * This InboxThreadDataSource instance is the one the dataSource getter returns for every item.
     */
    companion object : DataSourceModelFactory<InboxItem, InboxThreadDataSource>(
            InboxItem::class.java, InboxThreadDataSource()){

    }
}
