/*
 * Realm-persisted record that ties an upload's video and image URLs to a post id, keyed by id. Its
 * dataSource getter forwards to the companion, which builds a fresh UploadInfoDataSource on each
 * access.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.UploadInfoDataSource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class UploadInfo : RealmObject(), Model<UploadInfo> {
    override val dataSource: ModelDataSource<UploadInfo>
        get() = Companion.dataSource

    companion object : ModelRepository<UploadInfo>(UploadInfo::class.java) {

        override val dataSource: ModelDataSource<UploadInfo>
            get() = UploadInfoDataSource()
    }

    @PrimaryKey
    open var id: String = ""
    open var videoUrl: String? = null
    open var imageUrl: String? = null
    open var postId: String? = null
    /**
     * Set to construction time by default.
     */
    override var lastServerSync: Date? = Date()

    override val primaryId: String
        get() = id
}
