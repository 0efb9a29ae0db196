/*
 * Realm-stored media asset holding the photo and video paths of recorded segments, which can pair
 * its videos with upload targets. The companion holds one SegmentsDataSource, and dataSource
 * returns that shared instance.
 */
package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.SegmentsDataSource
import com.welvotec.unicorn.enums.MediaAssetType
import com.welvotec.unicorn.services.UploadPaths
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class SegmentsAsset : RealmObject(), Model<SegmentsAsset>, IMediaAsset {
    override val primaryId: String
        get() = id

    companion object : DataSourceModelFactory<SegmentsAsset, SegmentsDataSource>(SegmentsAsset::class.java, SegmentsDataSource())

    override val dataSource: ModelDataSource<SegmentsAsset>
        get() = Companion.dataSource

    /**
     * uploadInfo must be a PostSession or the cast throws. Each video path, in list order, is
     * paired with the upload URL of a newly generated segment, so three videos make three
     * generateSegment calls.
     */
    open fun mapTo(uploadInfo: Any): List<UploadPaths> {
        val postSession = uploadInfo as PostSession
        return videoUris.map { path ->
            val key = postSession.generateSegment().uploadUrl
            UploadPaths(path, key)
        }
    }

    @PrimaryKey
    var id: String = ""
    var photoUris: RealmList<String> = RealmList()
    var videoUris: RealmList<String> = RealmList()
    var videoLengths: RealmList<Long> = RealmList()
    var finalDuration: Long = 0
    /**
     * Holds the asset type as a MediaAssetType ordinal, so reordering that enum changes how stored
     * values are read back.
     */
    var _type: Int = MediaAssetType.SEGMENTS.ordinal
    override var lastServerSync: Date? = Date()

}
