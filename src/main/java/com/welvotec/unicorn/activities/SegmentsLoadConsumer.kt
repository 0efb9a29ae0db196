/*
 * Adds a segment to the camera view model only when both paths are non-empty. It then redraws from
 * the segments subject's current value if that value is present, so a null pair still refreshes.
 */
package com.welvotec.unicorn.activities

import io.reactivex.functions.Consumer
import kotlin.Pair

class SegmentsLoadConsumer(private val cameraActivity: CameraActivity, private val segmentTimestamp: Long) : Consumer<Pair<String?, String?>> {
    override fun accept(pair: Pair<String?, String?>) {
        if (!pair.first.isNullOrEmpty() && !pair.second.isNullOrEmpty()) {
            cameraActivity.viewModel.add(pair.first!!, pair.second!!, segmentTimestamp)
        }

        cameraActivity.viewModel.segmentsSubject.value?.let {
            cameraActivity.setSegments(it, true)
        }
    }
}
