package com.welvotec.unicorn.dal.models

import io.realm.RealmModel
import io.realm.RealmList
import com.welvotec.unicorn.services.UploadPaths
import java.util.Date

/**
 * A generic interface to ensure every entity has a method for cleaning its data.
 */
interface RealmEntity : RealmModel {
    /**
     * Implementers reset their own stored fields here.
     */
    fun clear()

    // The media of one recording, stored under the recording's id
    var id: String
    var videoUris: RealmList<String>
    var photoUris: RealmList<String>
    var videoLengths: RealmList<Long>
    var finalVideoUri: String?
    var finalPhotoUri: String?
    var finalDuration: Long
    // MediaAssetType ordinal
    var _type: Int
    var lastServerSync: Date?

    /**
     * Pairs the local files with their upload destinations taken from [uploadInfo].
     */
    fun mapTo(uploadInfo: Any): List<UploadPaths>
}
