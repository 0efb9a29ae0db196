// Stand-in for com.welvotec.videokit (the FFmpeg command runner): runs with isoparser the commands it can (concatenation, stream copy); any other command fails
package com.welvotec.videokit

import android.util.Log
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.AppendTrack
import java.io.File
import java.io.FileOutputStream

enum class LogLevel { NO_LOG, ERRORS_ONLY, FULL }

class VideoProcessingResult(val code: Int, val path: String?) {
    val isSuccessful: Boolean
        get() = code == 0
}

class CommandResult(val isSuccess: Boolean, val path: String)

class VideoKit {
    private var level = LogLevel.NO_LOG

    fun setLogLevel(level: LogLevel) {
        this.level = level
    }

    fun createCommand() = CommandBuilder(this)

    fun newCommand() = VideoCommandBuilder(this)

    /** Runs an ffmpeg argument list; 0 when done, 1 when the command can't be done here or fails. */
    internal fun run(args: List<String>, output: String?): Int {
        if (level == LogLevel.FULL) Log.d(TAG, "ffmpeg ${args.joinToString(" ")} $output")
        return try {
            execute(args, output ?: throw IllegalArgumentException("no output"))
            0
        } catch (e: Exception) {
            if (level != LogLevel.NO_LOG) Log.e(TAG, "ffmpeg failed: ${e.message}")
            1
        }
    }

    private fun execute(args: List<String>, output: String) {
        val inputs = mutableListOf<String>()
        val maps = mutableListOf<String>()
        var overwrite = false
        var filter: String? = null
        var videoCodec = "copy"
        var audioCodec = "copy"
        var i = 0
        fun value(): String = args.getOrNull(++i) ?: throw IllegalArgumentException("${args[i - 1]} needs a value")
        while (i < args.size) {
            when (args[i]) {
                "-y" -> overwrite = true
                "-i" -> inputs += value()
                "-filter_complex" -> filter = value()
                "-map" -> maps += value()
                "-c:v", "-vcodec" -> videoCodec = value()
                "-c:a", "-acodec" -> audioCodec = value()
                // encoder tuning: no effect when the streams are copied
                "-preset", "-crf" -> value()
                else -> throw IllegalArgumentException("unsupported option ${args[i]}")
            }
            i++
        }
        require(inputs.isNotEmpty()) { "no input" }
        require(overwrite || !File(output).exists()) { "$output already exists" }
        // Only H.264 video and AAC audio can be given without re-encoding.
        require(videoCodec in listOf("copy", "libx264", "h264")) { "cannot encode video as $videoCodec" }
        require(audioCodec in listOf("copy", "aac")) { "cannot encode audio as $audioCodec" }
        // ffmpeg's concat filter decodes and re-encodes its inputs, and refuses to stream-copy a
        // filtered stream. Here this exact filter string works even with copy, because the inputs'
        // samples are appended with AppendTrack and nothing is re-encoded. Any other filter graph
        // fails.
        if (filter != null) {
            val n = inputs.size
            val pads = (0 until n).joinToString("") { "[$it:v][$it:a]" }
            require(filter == "${pads}concat=n=$n:v=1:a=1[v][a]" && maps == listOf("[v]", "[a]")) { "unsupported filter $filter" }
        } else {
            require(inputs.size == 1 && maps.isEmpty()) { "several inputs need a filter" }
        }
        val movies = inputs.map { MovieCreator.build(it) }
        try {
            val result = Movie()
            for (handler in listOf("vide", "soun")) {
                val tracks = movies.map { movie -> movie.tracks.filter { it.handler == handler } }
                if (filter != null) {
                    require(tracks.all { it.size == 1 }) { "every input needs one ${if (handler == "vide") "video" else "audio"} stream" }
                }
                tracks.flatten().forEach { checkCodec(it) }
                if (tracks.flatten().isNotEmpty()) {
                    if (filter != null) result.addTrack(AppendTrack(*tracks.map { it[0] }.toTypedArray()))
                    else tracks[0].forEach { result.addTrack(it) }
                }
            }
            FileOutputStream(output).use { DefaultMp4Builder().build(result).writeContainer(it.channel) }
        } finally {
            movies.forEach { movie -> movie.tracks.forEach { it.close() } }
        }
    }

    private fun checkCodec(track: Track) {
        val type = track.sampleDescriptionBox.sampleEntry.type
        require(type in listOf("avc1", "avc3", "mp4a")) { "cannot copy a $type stream" }
    }

    companion object {
        private const val TAG = "VideoKit"
    }
}

/** The builder of createCommand(). */
class CommandBuilder internal constructor(private val kit: VideoKit) {
    private val args = mutableListOf<String>()
    private var output: String? = null

    fun overwriteOutput() = apply { args += "-y" }

    fun inputPath(path: String) = apply { args += listOf("-i", path) }

    fun outputPath(path: String) = apply { output = path }

    fun customCommand(command: String) = apply { args += command.trim().split(Regex("\\s+")).filter { it.isNotEmpty() } }

    fun build() = Command(kit, args.toList(), output)
}

class Command internal constructor(private val kit: VideoKit, private val args: List<String>, private val output: String?) {
    fun execute() = VideoProcessingResult(kit.run(args, output), output)
}

/** The builder of newCommand(). */
class VideoCommandBuilder internal constructor(private val kit: VideoKit) {
    private val args = mutableListOf<String>()
    private var output: String? = null

    fun overwrite() = apply { args += "-y" }

    fun addInput(path: String) = apply { args += listOf("-i", path) }

    fun setOutput(path: String) = apply { output = path }

    fun addOption(option: String) = apply { args += option.trim().split(Regex("\\s+")).filter { it.isNotEmpty() } }

    fun build() = VideoCommand(kit, args.toList(), output)
}

class VideoCommand internal constructor(private val kit: VideoKit, private val args: List<String>, private val output: String?) {
    fun execute() = CommandResult(kit.run(args, output) == 0, output ?: "")
}
