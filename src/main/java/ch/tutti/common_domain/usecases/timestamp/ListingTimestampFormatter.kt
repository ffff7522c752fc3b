/*
 * Turns a listing's nullable timestamp into a short label: relative text within two days, day and
 * month within a year, and a full date with the year beyond that. The hour thresholds are checked
 * in ascending order, so the first match wins, and a null timestamp yields an empty string.
 */
package ch.tutti.common_domain.usecases.timestamp

import ch.tutti.common_domain.entities.listing.legacy.Timestamp
import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.core.date.Clock
import java.text.SimpleDateFormat
import java.util.Date

class ListingTimestampFormatter(
    private val languageManager: LanguageManager,
    private val resources: TimestampResources,
    private val clock: Clock
) {
    /**
     * Built anew on every read, so a change to the locale or time zone is picked up by the next
     * call.
     */
    private val dayMonthFormat: SimpleDateFormat
        get() {
            val value = SimpleDateFormat("d. MMM", languageManager.locale)
            value.timeZone = languageManager.timeZone
            return value
        }
    private val yearFormat: SimpleDateFormat
        get() {
            val value = SimpleDateFormat("d. MMM yyyy", languageManager.locale)
            value.timeZone = languageManager.timeZone
            return value
        }

    operator fun invoke(dateTimestamp: Timestamp?): String {
        return dateTimestamp?.let { date ->
            val period = clock.getHoursSinceDate(date.value)

            // Example: 30 hours fails the 1, 2 and 24 checks and returns the yesterday label; 9000
            // hours is past 8760 and gets the year format.
            when {
                // Just now
                period < 1 -> resources.justNow
                // An hour ago
                period < 2 -> resources.anHourAgo
                // Frex, 4 hours ago
                period < 24 -> String.format(resources.hoursAgo, period)
                // Yesterday
                period < 48 -> resources.yesterday
                // 19. Feb
                period < HOURS_PER_YEAR -> dayMonthFormat.format(Date(date.value))
                // 17. Mar 2020
                else -> yearFormat.format(Date(date.value))
            }
        }.orEmpty()
    }

    companion object {
        /**
         * 8760 hours; leap days are not counted.
         */
        private const val HOURS_PER_YEAR = 24 * 365
    }
}
