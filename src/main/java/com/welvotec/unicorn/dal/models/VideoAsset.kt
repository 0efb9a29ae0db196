package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.VideoDataSource
import com.welvotec.unicorn.enums.MediaAssetType
import com.welvotec.unicorn.services.UploadPaths
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class VideoAsset : RealmObject(), Model<VideoAsset>, IMediaAsset {

    @PrimaryKey
    override var id: String
    override var videoUris: RealmList<String>
    override var photoUris: RealmList<String>
    override var videoLengths: RealmList<Long>
    var finalVideoUri: String? = null
    var finalPhotoUri: String? = null
    override var finalDuration: Long = 0
    override var _type: Int
    override var lastServerSync: Date?


    init {
        id = ""
        videoUris = RealmList()
        photoUris = RealmList()
        videoLengths =  RealmList()
        // Stored as the enum ordinal, so reordering MediaAssetType would change how saved assets
        // read back.
        _type = MediaAssetType.VIDEO.ordinal
        lastServerSync = Date();
    }


    override val dataSource: ModelDataSource<VideoAsset>
        get() = Companion.dataSource

    override val primaryId: String
        get() = id

    companion object : DataSourceModelFactory<VideoAsset, VideoDataSource> (
        VideoAsset::class.java,
        VideoDataSource()
    ) {
    }

    // Pairs the final photo and video with their upload destinations
    override fun mapTo(uploadInfo: Any): List<UploadPaths> {
        val media = uploadInfo as UploadInfo
        // Throws when the final photo uri or the upload info's image url is null.
        val uploadPhoto = UploadPaths(finalPhotoUri!!, media.imageUrl!!)
        // Throws when the final video uri or the upload info's video url is null.
        val uploadVideo = UploadPaths(finalVideoUri!!, media.videoUrl!!)

        // Photo first, then video; callers receive exactly two entries in this order.
        return listOf(uploadPhoto, uploadVideo)
    }

}
