/*
 * Converts a parsed MyItemDto into the domain MyItem, copying the counters and flag and mapping
 * the item through toListingItem.
 */
@file:JvmName("MyItemDtoKt")

package ch.tutti.my_listings.data.dtos

import ch.tutti.common.toListingItem
import ch.tutti.common_domain.entities.my_listings.MyItem

fun MyItemDto.toDomain(): MyItem {
    return MyItem(
        state,
        visits,
        favourites,
        itemDto.toListingItem(),
        shouldTrackPage
    )
}
