package com.welvotec.unicorn.utils

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileUtils {

    data class Dimensions(val width: Int, val height: Int)

    fun fitDimensionsBetween(width: Int, height: Int, maxWidth: Int, maxHeight: Int) = aspect(width, height, maxWidth, maxHeight)

    fun copy(source: File, destination: File) {
        /**
         * Overwrites destination. Throws if source does not exist.
         */
        source.copyTo(destination, true)
    }

    /**
     * Writes the first frame of the video at input as a JPEG to output and returns output.
     */
    @Throws(IOException::class)
    fun createPreview(input: String, output: String): String {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(input)
            // frameAtTime is null when no frame can be decoded. Turning that into an IOException
            // keeps callers on one error path.
            val frame = retriever.frameAtTime ?: throw IOException("no frame in $input")
            FileOutputStream(output).use { frame.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } finally {
            // Runs on failure too, so the retriever is always released.
            retriever.release()
        }
        return output
    }

    /**
     * The largest size with the aspect ratio width:height that fits in maxWidth x maxHeight.
     */
    fun aspect(width: Int, height: Int, maxWidth: Int, maxHeight: Int): Dimensions {
        // Integer division truncates. Fitting 1920x1080 into 400x400 gives 400*1080/1920 = 225, so
        // 400x225. width and height must be nonzero.
        val fittedHeight = maxWidth * height / width
        return if (fittedHeight <= maxHeight) {
            Dimensions(maxWidth, fittedHeight)
        } else {
            Dimensions(maxHeight * width / height, maxHeight)
        }
    }
}
