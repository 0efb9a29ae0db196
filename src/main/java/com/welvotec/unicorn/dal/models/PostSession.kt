/*
 * Defines a Realm-persisted session holding content keys and post segments. Creating a session and
 * attaching a segment are both handed to a PostSessionDataSource reached through the companion
 * repository.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.PostSessionDataSource

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

open class PostSession : RealmObject(), Model<PostSession> {
    override val dataSource: ModelDataSource<PostSession>
        get() = Companion.dataSource

    @PrimaryKey
    open var id: String = ""

    open var contentKeys: RealmList<String> = RealmList()

    open var segments: RealmList<PostSegment> = RealmList()
    override var lastServerSync: Date? = null

    override val primaryId: String
        get() = id

    fun generateSegment(): PostSegment {
        // The cast always succeeds, because the companion getter only ever returns a
        // PostSessionDataSource.
        return (dataSource as PostSessionDataSource).attachSegment(this)
    }

    companion object : ModelRepository<PostSession>(PostSession::class.java) {
        /**
         * Builds a new PostSessionDataSource on every read, so instance calls and companion calls
         * never share one data source object.
         */
        override val dataSource: ModelDataSource<PostSession>
            get() = PostSessionDataSource()

        fun create(): PostSession = (dataSource as PostSessionDataSource).createPostSession()    }
}
