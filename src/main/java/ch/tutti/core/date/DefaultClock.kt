package ch.tutti.core.date

import ch.tutti.core.extensions.timeAtDayStart
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class DefaultClock(
    private val calendar: Calendar
) : Clock {

    /**
     * The wall clock now; the calendar only supplies the time zone and month arithmetic.
     */
    override fun now(): Long = System.currentTimeMillis()

    override fun getEpochDateFromInt(epochTime: Long): Date {
        return Date(epochTime)
    }

    override fun getDateInUTCFormat(epochTime: Long): String {
        // Zero and negative times return an empty string instead of a 1970 or earlier date.
        if (epochTime > 0) {
            val gameDateLocal = getEpochDateFromInt(epochTime)
            val simpleDateFormat: SimpleDateFormat
            try {
                simpleDateFormat = SimpleDateFormat(
                    Clock.ISO_8601_FORMAT,
                    Locale.US
                )
                // Formatting in UTC matches the literal 'Z' suffix in the pattern.
                simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
                return simpleDateFormat.format(gameDateLocal)
            } catch (e: ParseException) {
                e.printStackTrace()
                return ""
            }

        }
        return ""
    }

    override fun getHoursSinceDate(epochTime: Long): Int {
        val conversionCalendarTime = Date(epochTime)
        val calendarTime = Date(now())
        // toHours truncates toward zero, so 90 minutes gives 1 and a future time 90 minutes ahead
        // gives -1.
        return TimeUnit.MILLISECONDS
            .toHours(calendarTime.time - conversionCalendarTime.time)
            .toInt()
    }

    override fun getDaysSinceDate(epochTime: Long): Int {
        // Both instants are truncated to day start in the calendar's zone, so 23:59 and 00:01 of
        // the next day count as one day.
        val conversionCalendarTime = Date(epochTime).timeAtDayStart(calendar.timeZone)
        val calendarTime = Date(now()).timeAtDayStart(calendar.timeZone)
        return TimeUnit.MILLISECONDS
            .toDays(calendarTime.time - conversionCalendarTime.time)
            .toInt()
    }

    override fun getMonthsDelta(otherMonth: Int, otherYear: Int): Int {
        // Calendar.MONTH is zero-based, hence the +1; otherMonth is expected one-based. For
        // example, March 2025 against stored January 2024 gives 12*1 + (3-1) = 14.
        return 12 * (otherYear - calendar.get(Calendar.YEAR)) +
            (otherMonth - (calendar.get(Calendar.MONTH) + 1))
    }

    /**
     * Parses the timestamp string to date based on the calendar type and returns the date object
     *
     * @param timestamp The date in the form of a timestamp string
     * @return a date which is equivalent with the string, or Date(0) if there is a parsing error
     */
    override fun timeStampToDate(timestamp: String): Date {
        try {
            // A new formatter per call, since SimpleDateFormat is not thread safe; parsing in UTC
            // matches the literal 'Z' suffix in the pattern.
            val sdf = SimpleDateFormat(
                Clock.ISO_8601_FORMAT,
                Locale.US
            )
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            return sdf.parse(timestamp) ?: Date(0)
        } catch (ignored: ParseException) {
            return Date(0)
        }

    }

    companion object {
        internal fun create(calendar: Calendar): Clock = DefaultClock(calendar)
    }
}
