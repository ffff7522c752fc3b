/*
 * Converts an ItemId into the legacy ItemId by passing its value.
 */
package ch.tutti.common_domain.entities.listing

import ch.tutti.common_domain.entities.listing.legacy.ItemId as LegacyItemId

fun ItemId.toLegacyItemId(): LegacyItemId = LegacyItemId(value)
