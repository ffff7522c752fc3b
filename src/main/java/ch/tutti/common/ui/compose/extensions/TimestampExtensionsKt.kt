/*
 * Formats epoch milliseconds as day and short month in the given locale and time zone, for example
 * "5. Mar".
 */
package ch.tutti.common.ui.compose.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun Long.format(
    locale: Locale,
    timeZone: TimeZone
): String {
    val formatter = SimpleDateFormat(
        "d. MMM",
        locale
    )
    formatter.timeZone = timeZone
    return formatter.format(Date(this))
}
