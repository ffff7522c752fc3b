/*
 * Formats a postcode and location name as one line, e.g. "8000" and "Bern" give "8000 - Bern"; if
 * either part is empty, the separator is left out.
 */
package ch.tutti.ui.extensions

import ch.tutti.common_domain.entities.listing.PostcodeInfo

fun PostcodeInfo.toDisplayableFormat(): String {
    return StringBuilder().apply {
        if (postcode.isNotEmpty()) {
            append(postcode)
        }

        if (locationName.isNotEmpty()) {
            if (toString().isNotEmpty()) {
                append(" - ")
            }
            append(locationName)
        }
    }.toString()
}
