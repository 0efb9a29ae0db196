/*
 * Formats dates for display, using a shorter form the nearer the date is to now. formatRelative
 * compares year and day of year with the current calendar. A different year gives month, ordinal
 * day and year. An earlier day more than seven days back gives month and day. Any other day gives
 * the weekday, and the same day gives the time.
 */
package com.welvotec.unicorn.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatter {

    val instance get() = this

    fun getRelativeLongDate(timeDate: Date) = formatRelative(timeDate)

    fun formatDateWithYear(timeDate: Date): String {
        val day = SimpleDateFormat("d", Locale.getDefault()).format(timeDate)
        // The day is formatted on its own so its number can choose the suffix, which is then
        // quoted as literal text in the pattern.
        val ordinal = getOrdinalSuffix(Integer.parseInt(day))
        return SimpleDateFormat("MMM d'" + ordinal + "', yyyy", Locale.getDefault()).format(timeDate)
    }

    fun formatDateTime(timeDate: Date): String {
        val day = SimpleDateFormat("d", Locale.getDefault()).format(timeDate)
        val ordinal = getOrdinalSuffix(Integer.parseInt(day))
        return SimpleDateFormat("MMM d'" + ordinal + "', yyyy hh:mm", Locale.getDefault()).format(timeDate)
    }

    fun formatRelative(timeDate: Date): String {
        val timeCalendar = Calendar.getInstance()
        timeCalendar.time = timeDate
        val currentCalendar = Calendar.getInstance()//current date
        // Compare dates
        if (currentCalendar.get(Calendar.YEAR) != timeCalendar.get(Calendar.YEAR)) {
            return formatDateWithYear(timeDate)
        }

        val isCurrentDate = currentCalendar.get(Calendar.DAY_OF_YEAR) == timeCalendar.get(Calendar.DAY_OF_YEAR)
        if (!isCurrentDate) {
            // Only earlier days can pass this test; a later day this year, such as day 100 when
            // today is 50, goes on to the weekday form.
            if (currentCalendar.get(Calendar.DAY_OF_YEAR) > timeCalendar.get(Calendar.DAY_OF_YEAR) + 7) {
                return SimpleDateFormat("MMM d", Locale.getDefault()).format(timeDate)
            }
        }

        if (!isCurrentDate && currentCalendar.get(Calendar.DAY_OF_YEAR) <= timeCalendar.get(Calendar.DAY_OF_YEAR) + 7) {
            return SimpleDateFormat("EEE", Locale.getDefault()).format(timeDate)
        }

        return SimpleDateFormat("h:mm aaa", Locale.getDefault()).format(timeDate)
    }

    private fun getOrdinalSuffix(i: Int): String {
        if (11 <= i && 13 >= i) {
            return "th"
        }
        return when (i % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }

}
