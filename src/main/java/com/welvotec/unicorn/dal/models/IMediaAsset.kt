package com.welvotec.unicorn.dal.models

import com.welvotec.unicorn.services.UploadPaths
import io.realm.RealmList

/**
 * The media of one recording, stored under the recording's id.
 */
interface IMediaAsset {
    var id: String
    var videoUris: RealmList<String>
    var photoUris: RealmList<String>
    var videoLengths: RealmList<Long>
    var finalDuration: Long
    // MediaAssetType ordinal
    var _type: Int

    /**
     * Pairs the local files with their upload destinations taken from [uploadInfo].
     */
    fun mapTo(uploadInfo: Any): List<UploadPaths>
}
