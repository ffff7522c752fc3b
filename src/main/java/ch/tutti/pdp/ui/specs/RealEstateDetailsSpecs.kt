/*
 * Holds a real-estate listing's detail values: the four shared fields overridden from
 * DetailsSpecs, plus size and rooms, which may each be null.
 */
package ch.tutti.pdp.ui.specs

import ch.tutti.common_domain.entities.listing.legacy.LocationData
import ch.tutti.common_domain.entities.listing.legacy.Price

internal data class RealEstateDetailsSpecs(
    override val price: Price,
    override val location: LocationData,
    override val externalLink: ExternalLink?,
    override val otherSpecs: List<Specification>,
    val size: Size?,
    val rooms: Rooms?,
) : DetailsSpecs()
