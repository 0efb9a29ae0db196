/*
 * Realm-persisted thread record holding its participants list and loading flags, keyed by id. Each
 * instance reads its data source through the companion, so addParticipants hands this object to a
 * ThreadDetailsDataSource.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.ThreadDetailsDataSource
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class ThreadDetails : RealmObject(), Model<ThreadDetails> {
    override val dataSource: ModelDataSource<ThreadDetails>
        get() = Companion.dataSource

    fun addParticipants(participants: List<Participant>) {
        (dataSource as ThreadDetailsDataSource).addParticipants(this, participants)
    }

    companion object : ModelRepository<ThreadDetails>(ThreadDetails::class.java) {

        /**
         * Builds a new ThreadDetailsDataSource on every read, which is why the cast in
         * addParticipants succeeds.
         */
        override val dataSource: ModelDataSource<ThreadDetails>
            get() = ThreadDetailsDataSource()
    }

    @PrimaryKey
    open var id: String = ""
    open var participants: RealmList<Participant> = RealmList()
    open var refreshing = false
    open var loadingMore = false
    /**
     * Defaults to the time the object is constructed.
     */
    override var lastServerSync: Date? = Date()

    override val primaryId: String
        get() = id
}
