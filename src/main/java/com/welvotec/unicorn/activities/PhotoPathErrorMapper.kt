/*
 * Recovers from a failed photo-path lookup by logging the video path and emitting a pair of nulls,
 * so the stream continues instead of erroring.
 */
package com.welvotec.unicorn.activities

import io.reactivex.functions.Function
import kotlin.Pair

class PhotoPathErrorMapper(private val activity: CameraActivity, private val videoPath: String) : Function<Throwable, Pair<String?, String?>> {
    override fun apply(throwable: Throwable): Pair<String?, String?> {
        activity.logger.error("Failed to get the photo path for video at $videoPath")
        return Pair(null, null)
    }
}
