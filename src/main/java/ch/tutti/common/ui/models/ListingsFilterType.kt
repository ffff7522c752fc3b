/*
 * Pairs each listing filter with its label resource and query value, and resolves a filter from a
 * URL.
 */
package ch.tutti.common.ui.models

import androidx.annotation.StringRes
import ch.tutti.common.ui.R

enum class ListingsFilterType(@StringRes val textRes: Int, val value: String) {
    ALL(R.string.filter_all, ""),
    ACTIVE(R.string.filter_active, "active"),
    PAUSED(R.string.filter_deactivated, "hidden"),
    EXPIRED(R.string.filter_expired, "expired"),
    PENDING(R.string.filter_pending, "inactive");

    companion object {

        fun fromUrl(url: String): ListingsFilterType {
            // Takes the segment after the last slash, before any '?': '.../listings/hidden?page=2'
            // gives 'hidden'.
            val type = url.replaceFirst(".*/([^/?]+).*".toRegex(), "$1")
            return try {
                values().firstOrNull {
                    // Accepts the query value or the name in any case, so 'paused' yields PAUSED;
                    // no match falls back to ALL.
                    it.value == type || it.name == type.uppercase()
                } ?: ALL
            } catch (e: IllegalArgumentException) {
                ALL
            }
        }
    }
}
