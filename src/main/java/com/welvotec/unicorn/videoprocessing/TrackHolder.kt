package com.welvotec.unicorn.videoprocessing

import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Track

/**
 * The audio and video track of one movie. [trimmedDuration] is the audio time, in seconds, trimmed
 * so far, carried from clip to clip.
 */
data class TrackHolder(val audioTrack: Track, val videoTrack: Track, val trimmedDuration: Double) {

    /**
     * The video's duration in the audio track's timescale, so it can be compared with the audio.
     */
    val videoDuration: Long
        get() = videoTrack.duration * audioTrack.trackMetaData.timescale / videoTrack.trackMetaData.timescale

    /**
     * Compared in audio units. For example, video 900 at timescale 30 against audio timescale
     * 44100 gives 900 * 44100 / 30 = 1,323,000; multiplying before dividing keeps integer division
     * from dropping the fraction early.
     */
    val hasLongerAudioTrack: Boolean
        get() = audioTrack.duration > videoDuration

    companion object {
        fun fromMovie(movie: Movie, trimmedDuration: Double = 0.0): TrackHolder {
            // first throws NoSuchElementException when the movie has no sound or no video track;
            // with several, the first one wins.
            val audioTrack = movie.tracks.first { it.handler == "soun" }
            val videoTrack = movie.tracks.first { it.handler == "vide" }
            return TrackHolder(audioTrack, videoTrack, trimmedDuration)
        }

        fun withAudioTrack(holder: TrackHolder, audioTrack: Track): TrackHolder {
            // The trim is measured in the new track's timescale. For example, 441000 cut to 396900
            // at 44100 adds 1.0 s to the running total.
            val trimmed = (holder.audioTrack.duration - audioTrack.duration).toDouble() /
                    audioTrack.trackMetaData.timescale
            return holder.copy(audioTrack = audioTrack, trimmedDuration = holder.trimmedDuration + trimmed)
        }
    }
}
