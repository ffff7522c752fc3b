/*
 * Holds one listing row's display data; besides the Listing properties it adds subtitle and isNew,
 * which GalleryListingItem does not expose because its wrapped item is private.
 */
package ch.tutti.catalog.listings.model

import ch.tutti.data.model.ad.ImageUrl
import ch.tutti.data.model.ad.ItemId

internal data class ListingItem(
    override val id: ItemId,
    override val title: String,
    val subtitle: String,
    override val price: String,
    override val images: List<ImageUrl>,
    override val imageCount: Int,
    override val isFavourite: Boolean,
    val isNew: Boolean,
    override val isPromo: Boolean,
) : Listing, CatalogListItem
