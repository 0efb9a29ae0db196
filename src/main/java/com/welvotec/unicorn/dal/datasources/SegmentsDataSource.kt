package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.SegmentsAsset
import com.welvotec.unicorn.dal.models.updateModel

class SegmentsDataSource : ModelDataSource<SegmentsAsset>(SegmentsAsset::class.java) {

    fun updateSegments(id: String,
                       videoUris: List<String>,
                       photoUris: List<String>,
                       videoLengths: List<Long>,
                       duration: Long) {
        updateModel(SegmentsAsset.find(id)) {

            // photo URIs go to the photo list and video URIs to the video list
            it.photoUrisList  . clear()
            it.photoUrisList  . addAll(photoUris)
            it.videoUrisList  . clear()
            it.videoUrisList  . addAll(videoUris)
            it.videoLengthsList . clear()
            // videoLengths is copied as given, so it is paired by position with the video URIs.
            it.videoLengthsList . addAll(videoLengths)
            it.duration = duration

        }
    }

    override fun makeWithId(id: String) {
        store(SegmentsAsset().also { it.id = id })
    }

}
