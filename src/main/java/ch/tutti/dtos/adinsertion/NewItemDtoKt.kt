/*
 * Maps a decoded NewItemDto to the domain NewItem, converting its item with toListingItem and
 * copying the three strings.
 */
@file:JvmName("NewItemDtoKt")

package ch.tutti.dtos.adinsertion

import ch.tutti.common.toListingItem
import ch.tutti.common_domain.entities.adinsertion.NewItem

fun NewItemDto.toDomain(): NewItem =
    NewItem(
        item = this.itemDto.toListingItem(),
        message = this.message,
        notificationTopic = this.notificationTopic,
        paymentGroupId = this.paymentGroupId
    )
