/*
 * Spec data for items with neither vehicle nor real-estate params: only the common DetailsSpecs
 * fields, with no extra typed values.
 */
package ch.tutti.pdp.ui.specs

import ch.tutti.common_domain.entities.listing.legacy.LocationData
import ch.tutti.common_domain.entities.listing.legacy.Price

data class GenericDetailsSpecs(
    override val price: Price,
    override val location: LocationData,
    override val externalLink: ExternalLink?,
    override val otherSpecs: List<Specification>,
) : DetailsSpecs()
