/*
 * Builds one final video from a recording's clips, merging them with an ffmpeg-style command
 * through VideoKit. processContent checks the cancellation token, then does one of two things.
 * With a single clip, it passes that clip straight to the base class's finalizeVideo. Otherwise,
 * mergeClips first concatenates every clip into outputPath, and the merged file is finalized. Any
 * failure is reported to analytics, logged, and rethrown as an FFMpegProcessingException that
 * carries the content id.
 */
package com.welvotec.unicorn.videoprocessing

import com.welvotec.unicorn.dal.models.RecordedContent
import com.welvotec.unicorn.utils.CancellationToken
import com.welvotec.unicorn.utils.Logger
import com.welvotec.videokit.CommandResult
import com.welvotec.videokit.LogLevel
import com.welvotec.videokit.VideoKit

class FFMpegVideoProcessor : VideoProcessor() {

    override fun processContent(
        recordedContent: RecordedContent,
        outputPath: String,
        cancellationToken: CancellationToken
    ): Boolean {
        val id = recordedContent.id
        try {

            if (cancellationToken.isCancelled()) {
                return false
            }

            // A single clip is finalized where it already is, so nothing is written to outputPath.
            if (recordedContent.videoUris.size == 1) {
                val finalVideoPath = recordedContent.videoUris.first()!!
                finalizeVideo(recordedContent, finalVideoPath)

            } else {
                val result = mergeClips(outputPath, recordedContent.videoUris.toList())
                if (!result.isSuccess) {
                    // Thrown inside the try, so the handler below reports it and replaces it with
                    // an exception that holds only the id.
                    throw FFMpegProcessingException(id, "Merge videos failed")
                }

                // Checked again after merging, so a cancel that arrives during the merge skips
                // finalizing and upload.
                if (cancellationToken.isCancelled()) {
                    return false
                }
                finalizeVideo(recordedContent, result.path)
            }
        } catch (e: Exception) {
            reportError(e)
            Logger.getInstance().log("exception: $e")
            e.printStackTrace()
            throw FFMpegProcessingException(id)
        }
        // Returns true once the video is finalized; callers learn of failure only through the exception.
        return true
    }

    private fun mergeClips(outputPath: String, clips: List<String>): CommandResult {
        val kit = VideoKit()
        kit.setLogLevel(LogLevel.FULL)

        val command = kit.newCommand()
        command.overwrite()
        clips.forEach { command.addInput(it) }
        command.setOutput(outputPath)
        // One video and one audio pad per input clip
        val inputPads = clips.indices.joinToString("") { "[$it:v][$it:a]" }
        command.addOption("-filter_complex ${inputPads}concat=n=${clips.size}:v=1:a=1[v][a] -map [v] -map [a] -preset veryfast")
        return command
            .build()
            .execute()
    }

    override fun getProcessorName(): String = "FFMpegProcessor"
}
