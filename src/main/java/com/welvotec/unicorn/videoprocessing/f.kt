package com.welvotec.unicorn.videoprocessing

import com.googlecode.mp4parser.a.a_2
import com.googlecode.mp4parser.a.g
import java.io.IOException

/**
 * Wraps a track so that its last trimSampleCount samples count for no time; every other member is
 * passed straight to the wrapped track.
 */
class TrimmedTrack(val track: g, private val trimSampleCount: Int) : a_2(track.getName()) {

    override fun getDuration() = trimmedDuration

    override fun n() = track.n()
    override fun getSampleDescriptionBox() = track.getSampleDescriptionBox()

    @Throws(IOException::class)
    override fun close() = track.close()
    override fun getHandler() = track.getHandler()
    override fun getName(): String = track.getName()
    override fun k() = track.k()
    override fun l() = track.l()
    override fun m() = track.m()
    override fun o() = track.o()
    override fun p() = track.p()
    override fun r() = track.r()
    override fun u() = track.u()

    override fun q(): LongArray {
        return trimmedSampleDurations
    }

    private val trimmedSampleDurations: LongArray by lazy {
        // Zero the durations of the last samples so they no longer count
        for (i in (track.q().size - trimSampleCount)..(track.q().size - 1)) {
            track.q()[i] = 0L
        }
        track.q()
    }

    /**
     * Sum of the zeroed durations, e.g. [10, 10, 10] trimmed by 1 gives 20.
     */
    private val trimmedDuration: Long by lazy {
        trimmedSampleDurations.sum()
    }
}
