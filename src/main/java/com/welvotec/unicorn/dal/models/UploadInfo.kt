package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.DataSource
import com.welvotec.unicorn.dal.datasources.UploadInfoDataSource
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class UploadInfo : RealmObject(), Model<UploadInfo> {
    override val dataSource: DataSource<UploadInfo>
        get() = Companion.dataSource

    companion object : ModelRepository<UploadInfo>(UploadInfo::class.java) {

        /**
         * Each read returns a new UploadInfoDataSource instance.
         */
        override val dataSource: DataSource<UploadInfo>
            get() = UploadInfoDataSource()
    }

    @PrimaryKey
    open var id: String = ""
    /**
     * Video, image and post links stay null until assigned.
     */
    open var videoUrl: String? = null
    open var imageUrl: String? = null
    open var postId: String? = null
    /**
     * Starts at construction time until a sync sets it.
     */
    override var lastServerSync: Date? = Date()

    override val primaryId: String
        get() = id

    // The other names callers use for the fields above
    var identifier: String
        get() = id
        set(value) { id = value }

    var image: String?
        get() = imageUrl
        set(value) { imageUrl = value }

    var video: String?
        get() = videoUrl
        set(value) { videoUrl = value }

    @JvmName("imageUrlOf")
    fun setImageUrl(value: String?) { imageUrl = value }

    @JvmName("videoUrlOf")
    fun setVideoUrl(value: String?) { videoUrl = value }

    @JvmName("postIdOf")
    fun setPostId(value: String?) { postId = value }

    fun readImageUrl(): String? = imageUrl

    fun readVideoUrl(): String? = videoUrl

    fun readPostId(): String? = postId
}
