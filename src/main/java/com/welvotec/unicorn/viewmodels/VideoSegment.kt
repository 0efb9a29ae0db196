package com.welvotec.unicorn.viewmodels

import java.io.File

/**
 * One recorded piece of a recording: its id in the session, its video file, its preview picture
 * and its length in milliseconds.
 */
data class VideoSegment(val index: Int,
                        val videoPath: String,
                        val photoPath: String,
                        val duration: Long) {

    /**
     * Derived from index, so two segments with the same index have the same id.
     */
    val id: String
        get() = index.toString()

    fun deleteFiles() {
        // The results of delete are ignored, so a file that is already gone raises no error.
        File(photoPath).delete()
        File(videoPath).delete()
    }

    class MissingPhotoException(path: String) : Exception("Missing preview photo at $path")

    companion object {
        /**
         * Checks that the preview of a (video, photo) pair has been written; throws
         * MissingPhotoException while it is not there yet, so the caller can retry.
         */
        fun processPair(pair: Pair<String, String>): Pair<String, String> {
            val photo = File(pair.second)
            // An empty file counts as missing, since the preview may exist before it has been
            // written.
            if (!photo.exists() || photo.length() == 0L) {
                throw MissingPhotoException(pair.second)
            }
            return pair
        }
    }
}
