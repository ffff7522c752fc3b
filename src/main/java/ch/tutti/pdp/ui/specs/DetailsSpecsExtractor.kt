/*
 * Picks an item's spec shape by checking vehicle params first, then real-estate ones, and
 * otherwise building generic specs.
 */
package ch.tutti.pdp.ui.specs

import ch.tutti.common_domain.entities.listing.legacy.Item

class DetailsSpecsExtractor {

    operator fun invoke(item: Item): DetailsSpecs = when {
        item.parameters.hasVehicleMandatoryParams() -> item.extractVehicleSpecs()
        item.parameters.hasRealEstateMandatoryParams() -> item.extractRealEstateSpecs()
        else -> item.extractGenericSpecs()
    }
}
