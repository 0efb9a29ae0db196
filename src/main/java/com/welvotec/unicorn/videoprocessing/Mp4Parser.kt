/*
 * Joins several MP4 recordings into one file with the mp4parser library. concat builds each input
 * as a Movie and wraps it in a TrackHolder. When the holder reports a longer audio track, the
 * audio is cut to the video length. The audio and video tracks are collected into two lists in
 * input order, and the trimmedDuration from each clip is carried into the next clip's fromMovie
 * call. buildMovie appends each list into one track, and buildMp4 writes the result to the output
 * path.
 */
package com.welvotec.unicorn.videoprocessing

import com.welvotec.unicorn.utils.Logger
import com.welvotec.unicorn.utils.TimeUtils
import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.AppendTrack
import java.io.File
import java.io.RandomAccessFile
import java.util.LinkedList

class Mp4Parser {
    private val logger by lazy {
        Logger.getInstance()
    }

    /**
     * Inputs are handled in list order, and that order sets the order of the clips in the output.
     */
    fun concat(videoUris: List<String>, outputPath: String) {
        val duration = TimeUtils.instance.measureElapsed {
            val audioTracks = LinkedList<Track>()
            val videoTracks = LinkedList<Track>()
            var trimmedDuration = 0.0
            videoUris.forEach {
                val movie = MovieCreator.build(it)
                val parsedMovie = TrackHolder.fromMovie(movie, trimmedDuration)
                val trimmedAudioParsedMovie = trimAudioTrack(parsedMovie)
                logger.debug("Processed tracks=$trimmedAudioParsedMovie")
                audioTracks.add(trimmedAudioParsedMovie.audioTrack)
                videoTracks.add(trimmedAudioParsedMovie.videoTrack)
                trimmedDuration = trimmedAudioParsedMovie.trimmedDuration
            }
            val resultMovie = buildMovie(audioTracks, videoTracks)
            buildMp4(resultMovie, outputPath)
        }
        logger.info("concat latency=$duration")
    }

    private fun trimAudioTrack(trackHolder: TrackHolder): TrackHolder {
        logger.info("trimAudioTrack $trackHolder hasLongerAudioTrack=${trackHolder.hasLongerAudioTrack}")
        // Only holders flagged with longer audio are rebuilt, with the audio cut to videoDuration;
        // any other holder is returned unchanged.
        return if (trackHolder.hasLongerAudioTrack) {
            trackHolder.run {
                val trimmedAudioTrack = trimTrack(audioTrack, videoDuration)
                TrackHolder.withAudioTrack(this, trimmedAudioTrack)
            }
        } else {
            trackHolder
        }
    }

    private fun buildMp4(movie: Movie, outputUri: String) {
        val duration = TimeUtils.instance.measureElapsed {
            val container = DefaultMp4Builder().build(movie)
            val fc = RandomAccessFile(outputUri, "rw").channel
            container.writeContainer(fc)
            fc.close()
        }
        val fileSize = File(outputUri)
        val fileSizeInMb = fileSize.length().bytesToMegabytes
        logger.info("buildMp4 latency=$duration fileSize=${"%.2f MB".format(fileSizeInMb)} outputFile=$fileSize")
    }

    private fun buildMovie(audioTracks: List<Track>, videoTracks: List<Track>): Movie {
        val result = Movie()
        // Audio is added before video, and each AppendTrack plays its tracks back to back in list
        // order, so the i-th audio and the i-th video come from the same input.
        result.addTrack(AppendTrack(*audioTracks.toTypedArray()))
        result.addTrack(AppendTrack(*videoTracks.toTypedArray()))
        logger.info("buildMovie ${TrackHolder.fromMovie(result)}")
        return result
    }

    // Drops trailing samples until the track duration is as close as possible to the desired duration.
    private fun trimTrack(track: Track, desiredDuration: Long): Track {
        // offset is the total duration of the samples dropped so far, counted from the end;
        // bestDiff starts at desiredDuration, which is the error if every sample were dropped.
        var offset = 0L
        var newSampleSize = track.sampleDurations.size
        var bestDiff = desiredDuration
        // Example: four samples of 1024 (duration 4096) and desiredDuration 2500. Dropping the
        // last sample gives 3072, off by 572, which is kept. Dropping the next gives 2048, off by
        // 452, which is no worse and falls short of the target, so the loop stops with
        // newSampleSize 2. With a target of 2900, the second step is off by 852, worse than 172,
        // so newSampleSize stays 3.
        for (i in track.sampleDurations.size - 1 downTo 0) {
            offset += track.sampleDurations[i]
            val duration = track.duration - offset
            val durationDelta = Math.abs(duration - desiredDuration)
            logger.info("trimTrack index=$i totalTrim=$offset diff=$durationDelta diffInSec=${durationDelta.toSeconds(track).formatSeconds}")
            if (durationDelta > bestDiff) {
                logger.debug("The previous trim excluding the current sample was better!")
                break
            } else if (desiredDuration > duration) {
                logger.debug("The current trim including the current sasmple is good enough!")
                newSampleSize = i
                break
            } else {
                bestDiff = durationDelta
                newSampleSize = i
            }
        }

        // This is the count of trailing samples to drop, handed to TrimmedTrack; it is 0 when
        // removing the last sample already moves away from the target.
        val sizeToTrim = track.sampleDurations.size - newSampleSize
        val totalTrimDuration = offset.toSeconds(track)
        logger.info("trimTrack totalTrimDuration=${totalTrimDuration.formatSeconds} originalSampleSize=${track.samples.size} newSampleSize=$newSampleSize numSamplesToTrim=$sizeToTrim")
        return TrimmedTrack(track, sizeToTrim)
    }

    companion object {
        /**
         * Divides a count of track time units by the track's timescale, so 96000 units at
         * timescale 48000 give 2.0 seconds.
         */
        fun Long.toSeconds(track: Track): Double {
            return (this.toDouble() / track.trackMetaData.timescale)
        }

        val Long.bytesToMegabytes: Double
            get() = this / 1024.0 / 1024.0

        val Double.formatSeconds: String
            get() = "%.3fs".format(this)
    }
}
