/*
 * Groups the item and deletion reason that DeleteListingNetworkRequest sends.
 */
package ch.tutti.my_listings.data.datasources

import ch.tutti.common_domain.entities.DeletionReason
import ch.tutti.common_domain.entities.listing.ItemId

data class DeleteListingParams(
    val itemId: ItemId,
    val deletionReason: DeletionReason,
)
