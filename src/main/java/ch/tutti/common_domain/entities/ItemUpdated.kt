/*
 * A ListingsEvent carrying an updated Item together with the totalItems count and query it
 * overrides.
 */
package ch.tutti.common_domain.entities

import ch.tutti.common_domain.entities.listing.legacy.Item

data class ItemUpdated(
    val item: Item,
    override val totalItems: Int,
    override val query: String,
) : ListingsEvent()
