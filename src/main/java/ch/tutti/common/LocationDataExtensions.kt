/*
 * Formats display names for the two location models.
 */
package ch.tutti.common

import ch.tutti.common_domain.entities.listing.LocationInfo
import ch.tutti.common_domain.entities.listing.legacy.LocationData
import ch.tutti.core.extensions.isNotNullNorEmpty

/**
 * Joins the postcode name and postcode, e.g. "Bern - 3000", or gives just the name without a
 * postcode.
 */
fun LocationData.getLocationName(): String {
    return if (postcode?.value.isNotNullNorEmpty()) {
        val left = postcodeName.takeIf { it.isNotEmpty() }?.plus(" - ") ?: postcodeName
        left + postcode!!.value
    } else {
        postcodeName
    }
}

fun LocationInfo.getLocationName(): String {
    // Inside this branch plz is not empty, so the prefix is always "plz - ", e.g. "3000 - Bern".
    return if (plz.isNotNullNorEmpty()) {
        val postcodePrefix = plz.takeIf { it.isNotNullNorEmpty() }?.plus(" - ") ?: regionName
        postcodePrefix + regionName
    } else {
        regionName ?: ""
    }
}
