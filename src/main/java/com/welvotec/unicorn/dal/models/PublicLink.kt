/*
 * Defines a Realm-persisted public link with an optional URL and thread, keyed by its id. The
 * companion is built with a PublicLinkDataSource, and each instance reaches its data source
 * through the companion.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.PublicLinkDataSource

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

import java.util.Date

open class PublicLink : RealmObject(), Model<PublicLink> {
    override val dataSource: PublicLinkDataSource
        get() = Companion.dataSource

    companion object : DataSourceModelFactory<PublicLink, PublicLinkDataSource>(PublicLink::class.java, PublicLinkDataSource()) {
        // A public link is stored under its shortcode; throws when none is stored
        fun findByShortcode(shortcode: String): PublicLink = getById(shortcode)!!
    }

    @PrimaryKey
    open var id: String = ""
    /**
     * Unlike PostSession's null default, a new link starts with its construction time as its last
     * sync.
     */
    override var lastServerSync: Date? = Date()
    open var url: String? = null
    open var thread: Thread? = null

    override val primaryId: String
        get() = id
}
