package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.dal.datasources.ModelDataSource
import com.welvotec.unicorn.dal.datasources.VideoDataSource
import com.welvotec.unicorn.enums.MediaAssetType
import com.welvotec.unicorn.services.UploadPaths
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Date

open class VideoAsset : RealmObject(), Model<VideoAsset>, RealmEntity {

    @PrimaryKey
    final override var id: String
    final override var videoUris: RealmList<String>
    final override var photoUris: RealmList<String>
    final override var videoLengths: RealmList<Long>
    override var finalVideoUri: String? = null
    override var finalPhotoUri: String? = null
    override var finalDuration: Long = 0
    final override var _type: Int
    final override var lastServerSync: Date?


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


    // Empties the media lists and final files, keeping the id
    override fun clear() {
        videoUris.clear()
        photoUris.clear()
        videoLengths.clear()
        finalVideoUri = null
        finalPhotoUri = null
        finalDuration = 0
    }
}
