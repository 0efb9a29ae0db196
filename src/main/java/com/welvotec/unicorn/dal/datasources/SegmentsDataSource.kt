package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.SegmentsAsset
import com.welvotec.unicorn.dal.models.updateModel

class SegmentsDataSource : ModelDataSource<SegmentsAsset>(SegmentsAsset::class.java) {

    fun updateSegments(id: String,
                       videoUris: List<String>,
                       photoUris: List<String>,
                       videoLengths: List<Long>,
                       duration: Long) {
        SegmentsAsset.findById(id).updateModel {

            // photo URIs go to the photo list and video URIs to the video list
            it.photoUris  . clear()
            it.photoUris  . addAll(photoUris)
            it.videoUris  . clear()
            it.videoUris  . addAll(videoUris)
            it.videoLengths . clear()
            // videoLengths is copied as given, so it is paired by position with the video URIs.
            it.videoLengths . addAll(videoLengths)
            it.finalDuration = duration

        }
    }

    override fun makeWithId(id: String) {
        save(SegmentsAsset().also { it.id = id })
    }

}
