package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.VideoAsset
import com.welvotec.unicorn.dal.models.executeInRealm

class VideoDataSource : ModelDataSource<VideoAsset>(VideoAsset::class.java) {
    override fun makeWithId(id: String) {
        VideoAsset().apply { this.idValue = id }.let(this::store)
    }

    /**
     * Replaces each list outright rather than merging, so passing empty lists clears the stored
     * assets.
     */
    fun updateAssets(id: String, videoUris: List<String>, photoUris: List<String>, videoLengths: List<Long>, duration: Long) {
        executeInRealm(VideoAsset.find(id)) { asset ->
            asset.videoUrisList.apply {
                clear()
                addAll(videoUris)
            }
            asset.photoUrisList.apply {
                clear()
                addAll(photoUris)
            }
            asset.videoLengthsList.apply {
                clear()
                addAll(videoLengths)
            }
            asset.duration = duration
        }
    }
}
