/*
 * Holds a vehicle listing's detail values: the four shared fields overridden from DetailsSpecs,
 * plus mileage and registered year, which may each be null.
 */
package ch.tutti.pdp.ui.specs

import ch.tutti.common_domain.entities.listing.legacy.LocationData
import ch.tutti.common_domain.entities.listing.legacy.Price

internal data class VehicleDetailsSpecs(
    override val price: Price,
    override val location: LocationData,
    override val externalLink: ExternalLink?,
    override val otherSpecs: List<Specification>,
    val mileage: Mileage?,
    val registeredYear: RegisteredYear?,
) : DetailsSpecs()
