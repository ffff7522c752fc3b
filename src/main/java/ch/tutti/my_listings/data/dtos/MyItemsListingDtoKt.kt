/*
 * Builds the domain MyItems from one page, mapping each entry, treating null items as empty and
 * dropping epochTime.
 */
@file:JvmName("MyItemsListingDtoKt")

package ch.tutti.my_listings.data.dtos

import ch.tutti.common_domain.entities.my_listings.MyItems

fun MyItemsListingDto.toDomain(): MyItems {
    return MyItems(
        items.orEmpty().map { it.toDomain() },
        nextpagetoken,
        searchTotal
    )
}
