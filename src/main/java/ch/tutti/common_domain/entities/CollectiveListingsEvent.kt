/*
 * Sealed listings event whose every subtype must expose a collection of items.
 */
package ch.tutti.common_domain.entities

import ch.tutti.common_domain.entities.listing.legacy.Item

sealed class CollectiveListingsEvent : ListingsEvent() {

    abstract val items: Collection<Item>
}
