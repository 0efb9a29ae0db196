/*
 * Turns a recording's clips into one re-encoded MP4. The clips are first joined with Mp4Parser
 * into a temporary file, and VideoKit then re-encodes that file into the output path. On success
 * the method calls finalizeVideo; any exception goes to reportError and returns false, and the
 * temporary file is deleted either way.
 */
package com.welvotec.unicorn.videoprocessing

import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.utils.CancellationToken
import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.TimeUtils
import com.welvotec.videokit.LogLevel
import com.welvotec.videokit.VideoKit
import com.welvotec.videokit.VideoProcessingResult
import java.io.File

class Mp4ParserProcessor : BaseVideoProcessor() {
    companion object
    {}
    private val videoMerger by lazy {
        Mp4Parser()
    }

    override fun processInternal(recordedContent: RecordedContent, outputPath: String, cancellationToken: CancellationToken): Boolean {
        val tempOutputFile = "$outputPath-temp"
        return try {
            videoMerger.concat(recordedContent.videoUris, tempOutputFile)
            val latency = TimeUtils.instance.measureElapsed {
                // check throws when VideoKit reports failure, and the outer catch turns that into
                // a false return.
                check(makeMp41Compatible(tempOutputFile, outputPath).isSuccessful) { "makeMp41Compatible failed" }
            }
            // Size logging is best effort and must not fail the processing.
            try {
                val originalSize = File(tempOutputFile).length()
                val compressedSize = File(outputPath).length()
                // This is the output size as a whole percent of the concatenated size, so 10 MB
                // down to 4 MB gives 40; an empty temporary file reports 0.
                val sizeRate = if (originalSize == 0L) 0 else (compressedSize.toFloat() / originalSize * 100f).toInt()
                Logger.getInstance().info("makeMp41Compatible latency=$latency size:$originalSize -> $compressedSize sizeRate=$sizeRate percents")
            } catch (ignored: Throwable) {
            }

            // Runs only after the re-encode succeeds; a failed re-encode or any exception makes the
            // method return false.
            finalizeVideo(recordedContent, outputPath)
            true
        } catch (e: Exception) {
            reportError(e)
            false
        } finally {
            val file = File(tempOutputFile)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    private fun makeMp41Compatible(inputPath: String, outputPath: String): VideoProcessingResult {
        val videoKit = VideoKit()
        videoKit.setLogLevel(LogLevel.FULL)
        val exec = videoKit.createCommand()
        exec.overwriteOutput()
        exec.inputPath(inputPath)
        exec.outputPath(outputPath)
        // This re-encodes video with libx264 (veryfast, CRF 24) and audio with AAC, and
        // overwriteOutput lets an existing output file be replaced.
        exec.customCommand("-c:v libx264 -c:a aac -preset veryfast -crf 24")
        return exec.build().execute()
    }

    override fun getMetricsSource(): String {
        return "Mp4ParserProcessor"
    }
}
