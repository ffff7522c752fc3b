/*
 * Adapts a per-item content-type function to an index-based one by looking each index up in items.
 */
package ch.tutti.public_profile.ui

import ch.tutti.common_domain.entities.listing.CatalogItem

class ItemContentTypeLookup(
    private val contentType: (item: Any) -> Any?,
    private val items: List<CatalogItem>,
) : (index: Int) -> Any? {
    override operator fun invoke(index: Int) = contentType(items[index])
}
