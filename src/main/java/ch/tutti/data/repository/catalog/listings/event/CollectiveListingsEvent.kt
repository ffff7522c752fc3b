/*
 * Listings events that also carry a full collection of items.
 */
package ch.tutti.data.repository.catalog.listings.event

import ch.tutti.data.model.ad.Item

sealed class CollectiveListingsEvent : ListingsEvent() {
    abstract val items: Collection<Item>
}
