/*
 * A Realm model that groups a post's PostStatItem entries in one list, stored under the post's id.
 * Its companion reaches PostStatsDataSource.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.PostStatsDataSource
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * Who reacted to or viewed a post, stored under the post's id.
 */
open class PostStats : RealmObject(), Model<PostStats> {
    @PrimaryKey
    var id: String = ""

    /**
     * Starts empty, so a post with no entries yields an empty list rather than null.
     */
    var items: RealmList<PostStatItem> = RealmList()

    override var lastServerSync: Date? = Date()

    override val primaryId: String
        get() = id

    override val dataSource: ModelDataSource<PostStats>
        get() = Companion.dataSource

    companion object : DataSourceModelFactory<PostStats, PostStatsDataSource>(PostStats::class.java, PostStatsDataSource())
}
