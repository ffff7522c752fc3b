package ch.tutti.core.extensions

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * The same day at 00:00:00.000 in the given time zone.
 */
fun Date.timeAtDayStart(timeZone: TimeZone): Date =
    Calendar.getInstance(timeZone).apply {
        time = this@timeAtDayStart
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time
