/*
 * Holds accumulated item ids, their total and an optional starting id.
 */
package ch.tutti.catalog.details

import ch.tutti.data.model.ad.ItemId

internal data class CombinedListResult(
    val loadedItems: List<ItemId> = emptyList(),
    val totalItems: Int = 0,
    val initialItemId: ItemId? = null
)
