/*
 * Keeps a single counter row whose id defaults to "total", with the companion acting as its
 * repository through a NotificationCountDataSource.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.NotificationCountDataSource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class NotificationCount: RealmObject, Model<NotificationCount> {

    //Properties
    @PrimaryKey
    var id: String = "total"
    var total: Int = 0
    override var lastServerSync: Date? = null

    //Constructor
    constructor(): super() {
        // Every construction stamps lastServerSync with the current time.
        this.lastServerSync = Date()
    }

    override val primaryId: String get() {
        return id
    }
    //Model methods
    override val dataSource: ModelDataSource<NotificationCount> get() {
        return Companion.dataSource
    }

    fun decrementTotal() {
        (dataSource as NotificationCountDataSource).decrementTotal(this)
    }

    companion object : ModelRepository<NotificationCount>(NotificationCount::class.java) {
        override val dataSource: ModelDataSource<NotificationCount> by lazy { NotificationCountDataSource() }

        /**
         * Uses the same "total" id as the field default, so it reaches the one counter row; the
         * cast holds because this dataSource is a NotificationCountDataSource.
         */
        fun fetchTotal(): NotificationCount {
            return (dataSource as NotificationCountDataSource).getOrCreate("total")
        }
    }
}
