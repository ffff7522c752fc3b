/*
 * Event for one removed item that also carries an item collection, total count and query.
 */
package ch.tutti.data.repository.catalog.listings.event

import ch.tutti.data.model.ad.Item

data class ItemRemoved(
    val item: Item,
    override val items: Collection<Item>,
    override val totalItems: Int,
    override val query: String
) : CollectiveListingsEvent()
