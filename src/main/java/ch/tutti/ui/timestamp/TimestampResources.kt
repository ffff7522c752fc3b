/*
 * Supplies localized "today" and "yesterday" strings, read from resources via the context, to
 * DisplayTimestamp.
 */
package ch.tutti.ui.timestamp

import android.content.Context
import ch.tutti.R
import ch.tutti.core.resources.ResourceString

class TimestampResources(context: Context) {
    val today by ResourceString(R.string.today, context)
    val yesterday by ResourceString(R.string.yesterday, context)
}
