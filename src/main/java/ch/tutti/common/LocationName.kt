package ch.tutti.common

import ch.tutti.common_domain.entities.listing.legacy.LocationData

/** A listing's place as the cards show it: "Bern - 3000", or the name alone without a postcode. */
val LocationData.locationName: String
    get() = postcode?.value?.takeIf { it.isNotEmpty() }
        ?.let { code -> postcodeName.takeIf { it.isNotEmpty() }?.let { "$it - $code" } ?: code }
        ?: postcodeName
