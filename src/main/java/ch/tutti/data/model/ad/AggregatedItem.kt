package ch.tutti.data.model.ad

import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.entities.listing.legacy.PhoneInfo

/**
 * Delegates every Item member to the wrapped item; only the update methods are overridden, so they
 * return an AggregatedItem and keep externalPlatforms.
 */
data class AggregatedItem(
    private val item: Item,
    val externalPlatforms: List<ExternalPlatform>,
) : Item by item {

    override fun update(phoneInfo: PhoneInfo): Item {
        return copy(
            item = item.update(phoneInfo), // Call the update method from Item directly
        )
    }

    override fun update(isFavourite: Boolean): Item {
        return copy(
            item = item.update(isFavourite), // Call the update method from Item interface directly
        )
    }

    /**
     * Narrows the return type to AggregatedItem, keeping the platforms list.
     */
    override fun update(similarListings: List<CatalogItem.ListingItem>): AggregatedItem {
        return copy(
            item = item.update(similarListings), // Call the update method from Item interface directly
        )
    }
}
