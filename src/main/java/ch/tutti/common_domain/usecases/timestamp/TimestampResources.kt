/*
 * Groups the timestamp labels that the formatters use. Each property delegates to ResourceString,
 * so its text is fetched from the context on every read and never kept.
 */
package ch.tutti.common_domain.usecases.timestamp

import android.content.Context
import ch.tutti.common_domain.R

class TimestampResources(context: Context) {
    val hoursAgo: String by ResourceString(id = R.string.published_few_hours_ago, context = context)
    val anHourAgo: String by ResourceString(id = R.string.published_an_hour_ago, context = context)
    val justNow: String by ResourceString(id = R.string.published_just_now, context = context)
    val today: String by ResourceString(id = R.string.today, context = context)
    val yesterday: String by ResourceString(id = R.string.yesterday, context = context)
}
