/*
 * A listings event that carries the removed items along with the shared query and total count.
 */
package ch.tutti.common_domain.entities

import ch.tutti.common_domain.entities.listing.legacy.Item

data class ItemsRemoved(
    val removedItems: List<Item>,
    override val totalItems: Int,
    override val query: String,
) : ListingsEvent()
