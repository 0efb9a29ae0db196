/*
 * A Realm model of the update flags for the app, stored under a primary key. Its companion
 * supplies the AppDataSource.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.AppDataSource
import com.welvotec.unicorn.dal.datasources.ModelDataSource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

/**
 * The app's state on the server: whether an update is offered or required.
 */
open class App : RealmObject(), Model<App> {
    @PrimaryKey
    var id: String = ""

    var update: Boolean = false

    var required: Boolean = false

    /**
     * Set to the time the object is constructed.
     */
    override var lastServerSync: Date? = Date()

    override val primaryId: String
        get() = id

    override val dataSource: ModelDataSource<App>
        get() = Companion.dataSource

    companion object : DataSourceModelFactory<App, AppDataSource>(App::class.java, AppDataSource()) {
        /**
         * Asks the data source's me() again on every read; no value is kept here.
         */
        val current: App
            get() = dataSource.me()
    }
}
