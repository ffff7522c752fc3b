/*
 * Event for a single updated item; unlike removal, it carries no item collection.
 */
package ch.tutti.data.repository.catalog.listings.event

import ch.tutti.data.model.ad.Item

data class ItemUpdated(
    val item: Item,
    override val totalItems: Int,
    override val query: String
) : ListingsEvent()
