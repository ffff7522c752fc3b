/*
 * Models a catalog item's details as a closed, serializable set of variants, so a `when` over them
 * can be exhaustive: a full listing, a listing paired with its aggregation platform, or Unknown.
 */
package ch.tutti.common_domain.entities.listing

import java.io.Serializable
import java.util.Date

sealed class CatalogItemDetails: Serializable {

    /**
     * Wraps a whole ListingItemDetails instead of repeating its fields.
     */
    data class AggregatedItemDetails(
        val item: ListingItemDetails,
        val aggregationPlatform: AggregationPlatform
    ) : CatalogItemDetails()

    /**
     * similarListings holds lighter CatalogItem.ListingItem entries, not nested details.
     */
    data class ListingItemDetails(
        val id: ItemId,
        val body: String,
        val address: Address?,
        val formattedPrice: String,
        val formattedSource: String?,
        val highlighted: Boolean,
        val images: List<ImageUrl>,
        val language: String,
        val phoneInfo: PhoneInfo?,
        val postcodeInfo: PostcodeInfo?,
        val category: Category?,
        val parentCategory: Category?,
        val properties: List<ListingItemProperty>,
        val sellerInfo: SellerInfo,
        val thumbnail: ImageUrl?,
        val timestamp: Date?,
        val title: String,
        val listingAdReply: ListingAdReply?,
        val externalURL: ExternalURL?,
        val similarListings: List<CatalogItem.ListingItem>
    ) : CatalogItemDetails()

    /**
     * The only variant that carries no data.
     */
    object Unknown : CatalogItemDetails()
}
