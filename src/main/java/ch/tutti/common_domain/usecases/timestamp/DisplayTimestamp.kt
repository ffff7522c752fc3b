package ch.tutti.common_domain.usecases.timestamp

import ch.tutti.common_domain.entities.listing.legacy.Timestamp
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.core.date.Clock
import java.text.SimpleDateFormat
import java.util.Date
import org.apache.commons.lang3.time.DateUtils

/**
 * Takes a timestamp and returns a string acceptable for user to read.
 * Returns date if date differs from Today or Yesterday.
 * Returns Yesterday if date == Yesterday.
 * Returns the time if date == Today.
 *
 * This method needs to be modified if date format is changed.
 */
class DisplayTimestamp(
    private val resources: TimestampResources,
    private val languageManager: LanguageManager,
    private val clock: Clock,
) {

    /**
     * Built anew on every read, so each format picks up the current locale and time zone;
     * SimpleDateFormat is also not thread-safe, so no instance is shared.
     */
    private val dateFormat: SimpleDateFormat
        get() {
            val value = SimpleDateFormat("d. MMM", languageManager.locale)
            value.timeZone = languageManager.timeZone
            return value
        }
    private val timeFormat: SimpleDateFormat
        get() {
            val value = SimpleDateFormat("HH:mm", languageManager.locale)
            value.timeZone = languageManager.timeZone
            return value
        }

    operator fun invoke(dateTimestamp: Timestamp?): String {
        return dateTimestamp?.value?.let {
            val date = Date(it)
            // The isToday branch inside getDateLabel is never reached from here, since today's
            // dates are formatted as time instead.
            if (date.isToday()) timeFormat.format(date) else date.getDateLabel()
        }.orEmpty()
    }

    /**
     * Return string representing the date passed. Today, Yesterday or formatted date.
     */
    private fun Date.getDateLabel(): String {
        if (isToday()) {
            return resources.today
        }
        if (isYesterday()) {
            return resources.yesterday
        }
        var dateLabel = dateFormat.format(this)
        // Some locales abbreviate months with a trailing dot, e.g. "3. Feb." becomes "3. Feb".
        if (dateLabel.endsWith(".")) {
            dateLabel = dateLabel.substring(0, dateLabel.length - 1)
        }
        return dateLabel
    }

    private fun Date.isToday(): Boolean {
        // isSameDay compares calendar fields in the default time zone, not the one from
        // languageManager, so near midnight the day check and the formatted text can disagree.
        return DateUtils.isSameDay(this, getNow())
    }

    private fun Date.isYesterday(): Boolean {
        // Yesterday is now minus one calendar day, not minus 24 hours.
        return DateUtils.isSameDay(this, DateUtils.addDays(getNow(), -1))
    }

    private fun getNow(): Date {
        return clock.getEpochDateFromInt(clock.now())
    }
}
