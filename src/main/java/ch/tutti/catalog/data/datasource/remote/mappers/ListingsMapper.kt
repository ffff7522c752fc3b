/*
 * Converts listing data from the remote search-result fragment types into domain catalog items:
 * ListingItem for search results and GalleryItem for gallery listings. Both list entry points
 * first drop entries whose wrapper or listing fields are null. They then pass each remaining
 * ListingFields to a builder for that item type. Both builders fill the shared fields the same
 * way: a missing highlight flag becomes false and images without a source are skipped. Absent
 * nested strings become empty, and blank addresses or unresolved thumbnails and logos become null.
 * They differ only in that the gallery builder turns a null price into an empty string and sets no
 * formattedSource.
 */
package ch.tutti.catalog.data.datasource.remote.mappers

import ch.tutti.catalog.fragment.ListingFields
import ch.tutti.catalog.fragment.ListingsSearchResultFields
import ch.tutti.common_domain.entities.listing.Address
import ch.tutti.common_domain.entities.listing.Canton
import ch.tutti.common_domain.entities.listing.CatalogItem.GalleryItem
import ch.tutti.common_domain.entities.listing.CatalogItem.ListingItem
import ch.tutti.common_domain.entities.listing.ImageUrl
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.listing.PostcodeInfo
import ch.tutti.common_domain.entities.listing.SellerId
import ch.tutti.common_domain.entities.listing.SellerInfo

/**
 * A null edges list gives an empty list instead of null. Surviving edges keep their order.
 */
fun ListingsSearchResultFields.Listings.toListingItems(): List<ListingItem> {
    return this.edges
        ?.mapNotNull { edge ->
            val node = edge?.node
            val listingFields = node?.listingFields
            // An edge is kept only if the edge, its node and the node's listing fields are all
            // present; for example, three edges where the middle one has a null node give two
            // items.
            if (edge != null && node != null && listingFields != null) {
                listingFields.toCatalogItemDetails()
            } else {
                null
            }
        }.orEmpty()
}

/**
 * Builds a search-result item; formattedPrice, title and timestamp pass through unchanged, while
 * the nullable parts get the defaults and null rules below.
 */
fun ListingFields.toCatalogItemDetails(): ListingItem {
    // The postcode block is built only when postcodeInformation exists, with each missing canton
    // or location string set to empty; the thumbnail is null when its rendition or src is missing,
    // and an address that is blank, such as only spaces, becomes null.
    return ListingItem(
        id = ItemId(value = listingID),
        title = title,
        formattedPrice = formattedPrice,
        highlighted = highlighted ?: false,
        images =
            images
                ?.mapNotNull { image ->
                    val rendition = image?.rendition
                    val src = rendition?.src
                    // An image entry is dropped unless it has a rendition with a src, so the list
                    // holds only usable URLs and is empty when images is null.
                    if (image != null && rendition != null && src != null) {
                        ImageUrl(value = src)
                    } else {
                        null
                    }
                }.orEmpty(),
        postcodeInfo =
            postcodeInformation
                ?.let { postcodeInformation ->
                    PostcodeInfo(
                        canton =
                            Canton(
                                iconUrl =
                                    ImageUrl(
                                        value =
                                            postcodeInformation.canton
                                                ?.circularIcon
                                                ?.src
                                                .orEmpty(),
                                    ),
                                name = postcodeInformation.canton?.name.orEmpty(),
                                shortName = postcodeInformation.canton?.shortName.orEmpty(),
                            ),
                        locationName = postcodeInformation.locationName.orEmpty(),
                        postcode = postcodeInformation.postcode.orEmpty(),
                    )
                },
        thumbnail =
            thumbnail?.rendition?.let { rendition ->
                ImageUrl(
                    value = rendition.src ?: return@let null,
                )
            },
        timestamp = timestamp,
        address = address?.takeIf { it.isNotBlank() }?.let { Address(value = it) },
        sellerInfo = sellerInfo?.extractDomainSellerInfo(),
        formattedSource = formattedSource,
    )
}

/**
 * Shared by both item builders: the account ID is wrapped as is, a missing alias becomes an empty
 * string, and the logo is null unless the logo rendition has a src.
 */
private fun ListingFields.SellerInfo.extractDomainSellerInfo(): SellerInfo =
    SellerInfo(
        id = SellerId(publicAccountID),
        alias = alias.orEmpty(),
        logoUrl =
            logo?.rendition?.let { rendition ->
                ImageUrl(
                    value = rendition.src ?: return@let null,
                )
            },
    )

/**
 * Keeps list order and drops null gallery entries and entries without listing fields, so a list of
 * [a, null, b] gives two items.
 */
fun List<ListingsSearchResultFields.GalleryListing?>.toGalleryItems(): List<GalleryItem> =
    this.mapNotNull { galleryListing ->
        val listingFields = galleryListing?.listingFields
        if (galleryListing != null && listingFields != null) {
            listingFields.toGalleryItem()
        } else {
            null
        }
    }

/**
 * Mirrors the search-result builder field by field, except that a null formattedPrice becomes an
 * empty string and no formattedSource is set, so a change to a shared mapping rule must be made in
 * both builders.
 */
fun ListingFields.toGalleryItem(): GalleryItem =
    GalleryItem(
        id = ItemId(value = listingID),
        title = title,
        formattedPrice = formattedPrice.orEmpty(),
        highlighted = highlighted ?: false,
        images =
            images
                ?.mapNotNull { image ->
                    val rendition = image?.rendition
                    val src = rendition?.src
                    // Same filter as for search-result images: an entry needs a rendition with a
                    // src to become an ImageUrl.
                    if(image != null && rendition != null && src != null) {
                        ImageUrl(value = src)
                    }else {
                        null
                    }
                }.orEmpty(),
        postcodeInfo =
            postcodeInformation?.let { postcodeInformation ->
                PostcodeInfo(
                    canton =
                        Canton(
                            iconUrl =
                                ImageUrl(
                                    value =
                                        postcodeInformation.canton
                                            ?.circularIcon
                                            ?.src
                                            .orEmpty(),
                                ),
                            name = postcodeInformation.canton?.name.orEmpty(),
                            shortName = postcodeInformation.canton?.shortName.orEmpty(),
                        ),
                    locationName = postcodeInformation.locationName.orEmpty(),
                    postcode = postcodeInformation.postcode.orEmpty(),
                )
            },
        thumbnail =
        thumbnail?.rendition?.let { rendition ->
            ImageUrl(
                value = rendition.src ?: return@let null,
            )
        },
        timestamp = timestamp,
        address = address?.takeIf { it.isNotBlank() }?.let { Address(value = it) },
        sellerInfo = sellerInfo?.extractDomainSellerInfo(),
    )
