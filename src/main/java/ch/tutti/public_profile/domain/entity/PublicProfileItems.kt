package ch.tutti.public_profile.domain.entity

import ch.tutti.common_domain.entities.listing.CatalogItem

/**
 * One page of a seller's public listings.
 */
data class PublicProfileItems(
    val epochTime: String,
    val items: List<CatalogItem.ListingItem>,
    val nextPageToken: String?,
    val searchTotal: Int,
)
