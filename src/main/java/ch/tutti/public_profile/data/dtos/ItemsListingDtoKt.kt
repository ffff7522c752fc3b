/*
 * Converts a listings page DTO to the domain type, mapping each item to a listing item and turning
 * null items into an empty list.
 */
package ch.tutti.public_profile.data.dtos

import ch.tutti.common.toListingItem
import ch.tutti.public_profile.domain.entity.PublicProfileItems

internal fun ItemsListingDto.toDomain(): PublicProfileItems {
    return PublicProfileItems(
        epochTime = epochTime,
        items = items?.map { it.toListingItem() } ?: emptyList(),
        nextPageToken = nextpagetoken,
        searchTotal = searchTotal
    )
}
