/*
 * Keeps video assets: creates one under a given id, then overwrites its video, photo and length
 * lists and its final duration.
 */
package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.VideoAsset
import com.welvotec.unicorn.dal.models.updateModel

class VideoDataSource : ModelDataSource<VideoAsset>(VideoAsset::class.java) {
    override fun makeWithId(id: String) {
        // Starts from a fresh asset holding only the id, then saves it.
        VideoAsset().apply { this.id = id }.let(this::save)
    }

    fun updateAssets(id: String, videoUris: List<String>, photoUris: List<String>, videoLengths: List<Long>, duration: Long) {
        VideoAsset.findById(id).updateModel { asset ->
            asset.videoUris.apply {
                // Clearing before adding replaces the stored list, so an empty input leaves it
                // empty.
                clear()
                addAll(videoUris)
            }
            asset.photoUris.apply {
                clear()
                addAll(photoUris)
            }
            asset.videoLengths.apply {
                clear()
                addAll(videoLengths)
            }
            asset.finalDuration = duration
        }
    }
}
