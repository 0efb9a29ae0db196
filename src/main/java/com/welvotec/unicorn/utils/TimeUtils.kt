/*
 * Formats second counts as minutes and seconds, and times a block of code.
 */
package com.welvotec.unicorn.utils

import android.os.SystemClock

object TimeUtils {

    val instance get() = this
    /**
     * Seconds are zero-padded to two digits and minutes are not: 5 gives 0:05, 42 gives 0:42 and
     * 605 gives 10:05.
     */
    fun formatSeconds(seconds: Int): String {
        return when {
            seconds < 10 -> "0:0$seconds"
            seconds < 60 -> "0:$seconds"
            else -> {
                val minutes = seconds / 60
                val remainder = seconds % 60
                if (remainder < 10) "$minutes:0$remainder"
                else "$minutes:$remainder"
            }
        }
    }

    /**
     * Returns milliseconds by elapsedRealtime, which keeps counting through device sleep; if func
     * throws, nothing is returned.
     */
    fun measureElapsed(func: () -> Unit): Long {
        val start = SystemClock.elapsedRealtime()
        func()
        val end = SystemClock.elapsedRealtime()

        return end - start
    }
}
