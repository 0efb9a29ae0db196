/*
 * Turns any error into a pair of two nulls after logging the photo path, so a stream mapping
 * errors through it continues instead of failing.
 */
package com.welvotec.unicorn.activities

import io.reactivex.functions.Function

class VideoPhotoPathErrorMapper(
    private val activity: VideoRecorderActivity,
    private val photoPath: String
) : Function<Throwable, Pair<String?, String?>> {

    override fun apply(it: Throwable): Pair<String?, String?> {
        activity.logger.error("Failed to get the photo path for video at $photoPath")
        return Pair(null, null)
    }
}
