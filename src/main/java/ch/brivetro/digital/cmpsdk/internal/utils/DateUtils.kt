/*
 * Formats a duration in seconds as a comma-separated list of days, hours, minutes and seconds, and
 * counts calendar months between two dates. Unit words come from plural resources, so each count
 * gets its matching grammatical form.
 */
package ch.brivetro.digital.cmpsdk.internal.utils

import android.content.Context
import ch.brivetro.digital.cmpsdk.R
import java.util.Calendar
import java.util.Date

object DateUtils {

    private fun addTimeDimensionIfNeeded(builder: StringBuilder, value: Long, timeDimension: String) {
        if (value > 0) {
            // The separator goes before every unit except the first one written, and units with a
            // zero count are skipped.
            if (builder.isNotEmpty()) builder.append(", ")
            builder.append(value)
            builder.append(" ")
            builder.append(timeDimension)
        }
    }

    fun convertSecondsToHumanReadableTime(context: Context, timeInSeconds: Long): String {
        // Zero and negative durations yield a dash instead of an empty string.
        if (timeInSeconds <= 0) return "-"

        // Splits the total into units: for example, 90061 seconds gives 1 second, 1501 minutes, 25
        // hours, then 1 minute, 1 day and 1 hour, so each unit is shown once.
        val seconds = timeInSeconds % 60
        var minutes = timeInSeconds / 60
        var hours = minutes / 60
        minutes %= 60
        val days = hours / 24
        hours %= 24

        val stringBuilder = StringBuilder()
        if (days > 0) {
            stringBuilder.append(days)
            stringBuilder.append(" ")
            stringBuilder.append(context.resources.getQuantityString(R.plurals.CMP_SDK_DaysPluralSupport, days.toInt()))
        }
        addTimeDimensionIfNeeded(stringBuilder, hours, context.resources.getQuantityString(R.plurals.CMP_SDK_HoursPluralSupport, hours.toInt()))
        addTimeDimensionIfNeeded(stringBuilder, minutes, context.resources.getQuantityString(R.plurals.CMP_SDK_MinutesPluralSupport, minutes.toInt()))
        addTimeDimensionIfNeeded(stringBuilder, seconds, context.resources.getQuantityString(R.plurals.CMP_SDK_SecondPluralSupport, seconds.toInt()))

        return stringBuilder.toString()
    }

    fun monthsBetweenDates(dateFrom: Date, dateTo: Date): Int {
        val cal1 = Calendar.getInstance().apply { time = dateFrom }
        val cal2 = Calendar.getInstance().apply { time = dateTo }

        // Only the month and year fields are compared and the day is ignored, so 31 January to 1
        // February gives 1, and a later dateFrom gives a negative result.
        return (cal2.get(Calendar.MONTH) - cal1.get(Calendar.MONTH)) + (12 * (cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR)))
    }
}
