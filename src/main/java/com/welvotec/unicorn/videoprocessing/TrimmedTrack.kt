/*
 * Wraps an mp4parser Track so it reports zero duration for its last trimSampleCount samples and
 * passes every other query to the wrapped track. getSampleDurations and getDuration read lazily
 * computed values, so the zeroing runs once, on the first of those calls, and the duration is the
 * sum of the resulting array.
 */
package com.welvotec.unicorn.videoprocessing

import com.googlecode.mp4parser.authoring.AbstractTrack
import com.googlecode.mp4parser.authoring.Track
import java.io.IOException

class TrimmedTrack(val track: Track, private val trimSampleCount: Int) : AbstractTrack(track.getName()) {

    override fun getDuration() = trimmedDuration

    override fun getTrackMetaData() = track.getTrackMetaData()
    override fun getSampleDescriptionBox() = track.getSampleDescriptionBox()

    @Throws(IOException::class)
    override fun close() = track.close()
    override fun getHandler() = track.getHandler()
    override fun getName(): String = track.getName()
    override fun getCompositionTimeEntries() = track.getCompositionTimeEntries()
    override fun getSyncSamples() = track.getSyncSamples()
    override fun getSampleDependencies() = track.getSampleDependencies()
    override fun getSamples() = track.getSamples()
    override fun getSubsampleInformationBox() = track.getSubsampleInformationBox()
    override fun getEdits() = track.getEdits()
    override fun getSampleGroups() = track.getSampleGroups()

    override fun getSampleDurations(): LongArray {
        return trimmedSampleDurations
    }

    /**
     * The index range runs from size - trimSampleCount to size - 1, so trimSampleCount must lie
     * between 0 and the sample count, and 0 gives an empty range. Example: five samples with
     * trimSampleCount 2 zero indices 3 and 4.
     */
    private val trimmedSampleDurations: LongArray by lazy {
        // Zero the durations of the last samples so they no longer count
        for (i in (track.getSampleDurations().size - trimSampleCount)..(track.getSampleDurations().size - 1)) {
            track.getSampleDurations()[i] = 0L
        }
        track.getSampleDurations()
    }

    /**
     * Example: durations 100, 100, 100, 0, 0 after trimming sum to 300.
     */
    private val trimmedDuration: Long by lazy {
        trimmedSampleDurations.sum()
    }
}
