/*
 * Turns a seconds-based Timestamp into a short label. Times from today show as "kk:mm", while
 * yesterday and older dates use localized resources or a "d. MMM" date. Formats are built on each
 * access with the current locale and time zone.
 */
package ch.tutti.ui.timestamp

import ch.tutti.core.date.Clock
import ch.tutti.data.language.LanguageManager
import ch.tutti.data.model.ad.Timestamp
import org.apache.commons.lang3.time.DateUtils
import java.text.SimpleDateFormat
import java.util.Date

class DisplayTimestamp(
    private val resources: TimestampResources,
    private val languageManager: LanguageManager,
    private val clock: Clock
) {

    /**
     * This is a getter, so every use builds a new formatter and any change to the locale or time
     * zone applies.
     */
    private val dateFormat get() = SimpleDateFormat("d. MMM", languageManager.locale).apply {
        timeZone = languageManager.timeZone
    }

    private val timeFormat get() = SimpleDateFormat("kk:mm", languageManager.locale).apply {
        timeZone = languageManager.timeZone
    }

    /**
     * A null timestamp or null value gives "". Otherwise the value is in seconds, so 1_700_000_000
     * becomes 1_700_000_000_000 ms before the Date is made.
     */
    operator fun invoke(timestamp: Timestamp?): String {
        return timestamp?.value
            ?.times(1000L) // milliseconds
            ?.let { Date(it) }
            ?.let { timestamp ->
                return if (timestamp.isToday) {
                    // "kk" counts hours from 1 to 24, so midnight prints as "24:00".
                    timeFormat.format(timestamp)
                } else {
                    getDateLabel(timestamp)
                }
            }
            ?: ""
    }

    private fun getDateLabel(date: Date): String {
        if (date.isToday) {
            return resources.today
        }
        if (date.isYesterday) {
            return resources.yesterday
        }
        // For example, "3. Okt." becomes "3. Okt" once the month abbreviation's dot is stripped
        // below.
        var label = dateFormat.format(date)
        // Strip a trailing dot from the formatted date
        if (label.endsWith(".")) {
            label = label.substring(0, label.length - 1)
        }
        return label
    }

    private val Date.isToday
        get() = DateUtils.isSameDay(this, now)

    private val Date.isYesterday
        get() = DateUtils.isSameDay(this, DateUtils.addDays(now, -1))

    /**
     * This is re-read from the clock on every access, so today and yesterday always follow the
     * current clock value.
     */
    private val now
        get() = clock.getEpochDateFromInt(clock.now())
}
