/*
 * Sealed base of listing spec data: price, location, optional external link and remaining
 * label/value specifications.
 */
package ch.tutti.pdp.ui.specs

import ch.tutti.common_domain.entities.listing.legacy.LocationData
import ch.tutti.common_domain.entities.listing.legacy.Price

sealed class DetailsSpecs {

    abstract val price: Price
    abstract val location: LocationData
    abstract val externalLink: ExternalLink?
    abstract val otherSpecs: List<Specification>
}
