/*
 * Turns an item key function into an index-based one, and the index must lie within items.
 */
package ch.tutti.public_profile.ui

import ch.tutti.common_domain.entities.listing.CatalogItem

class ItemKeyLookup(private val key: (Any) -> Any, private val items: List<CatalogItem>) :
    (index: Int) -> Any {
    override operator fun invoke(index: Int) = key(items[index])
}
