package ch.tutti.messaging.domain.usecases

import ch.tutti.common_domain.repositories.LanguageManager
import ch.tutti.core.date.Clock
import ch.tutti.messaging.R
import ch.tutti.messaging.ui.common.ResourcesProvider
import org.apache.commons.lang3.time.DateUtils
import java.text.SimpleDateFormat
import java.util.Date

/** A message time as the lists show it: the time today, "Yesterday", else the day. */
internal class FormatTimestamp(
    private val languageManager: LanguageManager,
    private val clock: Clock,
    private val resourcesProvider: ResourcesProvider,
) {
    operator fun invoke(date: Date): String {
        val now = clock.getEpochDateFromInt(clock.now())
        return when {
            DateUtils.isSameDay(date, now) -> format("HH:mm", date)
            DateUtils.isSameDay(date, DateUtils.addDays(now, -1)) -> resourcesProvider.getStringForId(R.string.yesterday)
            else -> format("dd.MM.yy", date)
        }
    }

    private fun format(pattern: String, date: Date): String =
        SimpleDateFormat(pattern, languageManager.locale).apply { timeZone = languageManager.timeZone }.format(date)
}
