/*
 * Turns a timestamp string into a localized "member since" label, or an empty string when it
 * cannot be parsed.
 */
package ch.tutti.pdp.ui

import android.content.Context

import ch.tutti.pdp.R

import java.text.SimpleDateFormat
import java.util.Locale

class DetailsResources(
    val context: Context
) {
    fun getMemberSinceLabel(timestamp: String): String {
        val smf = SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.ENGLISH)
        val dfm = SimpleDateFormat("MMM y", Locale.ENGLISH)
        val date = try {
            // For example, "2020-03-15 10:00:00" becomes "Mar 2020".
            smf.parse(timestamp)?.let { dfm.format(it) } ?: ""
        } catch (_: Exception) {
            ""
        }
        return date.ifEmpty { null }?.let { context.getString(R.string.member_since_label, it) } ?: ""
    }
}
