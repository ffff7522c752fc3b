/*
 * Pairs each listing sort order with its label resource and a string sort code; NEWEST uses "-1".
 */
package ch.tutti.common.ui.models

import androidx.annotation.StringRes
import ch.tutti.common.ui.R

enum class ListingsSortType(@StringRes val textRes: Int, val value: String) {
    NEWEST(R.string.newest_first, "-1"),
    OLDEST(R.string.oldest_first, "0"),
    CHEAPEST(R.string.cheapest_first, "1"),
    EXPENSIVE(R.string.expensive_first, "2"),
}
