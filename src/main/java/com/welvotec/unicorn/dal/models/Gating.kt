package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.GatingDataSource
import com.welvotec.unicorn.dal.datasources.ModelDataSource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * Per user profile gate: flag is set once the profile name is saved, date when a photo upload
 * fails.
 */
open class Gating : RealmObject(), Model<Gating> {
    @PrimaryKey
    var id: String = ""

    /**
     * False in a record made by GatingDataSource.makeWithId.
     */
    var flag: Boolean = false

    /**
     * Stays null until a photo upload fails.
     */
    var date: Date? = null

    override var lastServerSync: Date? = Date()

    override val primaryId: String
        get() = id

    override val dataSource: ModelDataSource<Gating>
        get() = Companion.dataSource

    companion object : DataSourceModelFactory<Gating, GatingDataSource>(Gating::class.java, GatingDataSource())
}
