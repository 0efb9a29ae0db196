package com.welvotec.unicorn.dal.datasources

import com.welvotec.unicorn.dal.models.SegmentsAsset
import com.welvotec.unicorn.dal.models.updateModel

internal class SegmentsDataSource : ModelDataSource<SegmentsAsset>(SegmentsAsset::class.java) {

    fun updateSegments(id: String,
                       videoUris: List<String>,
                       photoUris: List<String>,
                       videoLengths: List<Long>,
                       duration: Long) {
        SegmentsAsset.findById(id).updateModel {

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
