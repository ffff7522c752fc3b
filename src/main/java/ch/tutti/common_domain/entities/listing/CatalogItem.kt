/*
 * Models a catalog entry as a sealed, serializable hierarchy: shared abstract properties let
 * callers read any item uniformly, while two data-class variants add images and an address.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable
import java.util.Date

/**
 * Sealed, so a when over CatalogItem can be exhaustive with just GalleryItem and ListingItem.
 */
sealed class CatalogItem : Serializable {
    abstract val id: ItemId
    abstract val title: String
    /**
     * Nullable here because ListingItem may lack a price, while GalleryItem narrows it to a
     * non-null String.
     */
    abstract val formattedPrice: String?
    abstract val isFavorite: Boolean
    abstract val highlighted: Boolean
    abstract val postcodeInfo: PostcodeInfo?
    abstract val thumbnail: ImageUrl?
    abstract val timestamp: Date?
    abstract val sellerInfo: SellerInfo?
    abstract val legacyItemFields: LegacyItemFields?

    data class GalleryItem(
        override val id: ItemId,
        override val title: String,
        override val formattedPrice: String,
        val images: List<ImageUrl>,
        override val isFavorite: Boolean = false,
        override val highlighted: Boolean,
        override val postcodeInfo: PostcodeInfo?,
        override val thumbnail: ImageUrl?,
        override val timestamp: Date?,
        val address: Address?,
        override val sellerInfo: SellerInfo?,
        override val legacyItemFields: LegacyItemFields? = null,
    ) : CatalogItem()

    /**
     * Differs from GalleryItem only in its nullable price and the extra formattedSource field;
     * both default isFavorite to false and legacyItemFields to null.
     */
    data class ListingItem(
        override val id: ItemId,
        override val title: String,
        override val formattedPrice: String?,
        val images: List<ImageUrl>,
        override val isFavorite: Boolean = false,
        override val highlighted: Boolean,
        override val postcodeInfo: PostcodeInfo?,
        override val thumbnail: ImageUrl?,
        override val timestamp: Date?,
        val address: Address?,
        override val sellerInfo: SellerInfo?,
        val formattedSource: String?,
        override val legacyItemFields: LegacyItemFields? = null,
    ) : CatalogItem()
}
