/*
 * A Realm model for one entry in a post's stats, with its author, an optional Reaction and a
 * creation date, stored under its own id. Its companion saves and loads entries through
 * PostStatItemDataSource.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.PostStatItemDataSource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * One user's view of a post, with the reaction they left, if any.
 */
open class PostStatItem : RealmObject(), Model<PostStatItem> {
    @PrimaryKey
    var id: String = ""

    var author: User? = null

    var type: Reaction? = null

    /**
     * Defaults to the time of construction until a stored or parsed value replaces it.
     */
    var createdAt: Date = Date()

    /**
     * Set to the time the object is constructed.
     */
    override var lastServerSync: Date? = Date()

    override val primaryId: String
        get() = id

    override val dataSource: ModelDataSource<PostStatItem>
        get() = Companion.dataSource

    companion object : DataSourceModelFactory<PostStatItem, PostStatItemDataSource>(
            PostStatItem::class.java, PostStatItemDataSource())
}
