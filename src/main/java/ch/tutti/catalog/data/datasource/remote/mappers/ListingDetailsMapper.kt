/*
 * Converts a GraphQL listing-details response into the domain CatalogItemDetails model. The
 * internal entry point unwraps the details fragment and builds a ListingItemDetails from it,
 * filling missing values with empty strings, false, null or empty lists. It maps the reply info by
 * its GraphQL typename and maps each similar-listing edge to a lightweight ListingItem. Only an
 * external-link reply causes the plain details to be wrapped as AggregatedItemDetails.
 */
package ch.tutti.catalog.data.datasource.remote.mappers

import ch.tutti.catalog.GetListingDetailsQuery
import ch.tutti.catalog.fragment.ListingDetailsFields
import ch.tutti.catalog.fragment.SimilarListingFields
import ch.tutti.common_domain.entities.listing.Address
import ch.tutti.common_domain.entities.listing.AggregationPlatform
import ch.tutti.common_domain.entities.listing.Canton
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.CatalogItemDetails
import ch.tutti.common_domain.entities.listing.Category
import ch.tutti.common_domain.entities.listing.CategoryId
import ch.tutti.common_domain.entities.listing.ExternalPlatform
import ch.tutti.common_domain.entities.listing.ExternalPlatformUrl
import ch.tutti.common_domain.entities.listing.ExternalURL
import ch.tutti.common_domain.entities.listing.ImageUrl
import ch.tutti.common_domain.entities.listing.ItemId
import ch.tutti.common_domain.entities.listing.ItemPropertyId
import ch.tutti.common_domain.entities.listing.ListingAdReply
import ch.tutti.common_domain.entities.listing.ListingItemProperty
import ch.tutti.common_domain.entities.listing.ParentCategoryInfo
import ch.tutti.common_domain.entities.listing.PhoneHash
import ch.tutti.common_domain.entities.listing.PhoneInfo
import ch.tutti.common_domain.entities.listing.PostcodeInfo
import ch.tutti.common_domain.entities.listing.QuickReplyOption
import ch.tutti.common_domain.entities.listing.SellerId
import ch.tutti.common_domain.entities.listing.SellerInfo
import ch.tutti.common_domain.entities.listing.TrackingId

/**
 * This is the only non-private function here and the only way in; the other functions are helpers
 * that it reaches.
 */
internal fun GetListingDetailsQuery.Listing.toListingItemDetails(): CatalogItemDetails {
    val fields = listingDetailsFields
    return fields.toCatalogItemDetails()
}

/**
 * The details and their reply are built first, so that the kind of reply can choose the result
 * type. An external-link reply wraps the details together with the platform's label, URL and logo.
 * Every other reply, and a missing one, returns the plain details. The when lists each reply case
 * and null as an expression, so a new ListingAdReply subtype has to be added here.
 */
private fun ListingDetailsFields.toCatalogItemDetails(): CatalogItemDetails {
    val listingItemDetails = this.toListingItemDetails()
    val reply = listingItemDetails.listingAdReply
    return when (reply) {
        is ListingAdReply.ListingExternalLinkAdReply -> CatalogItemDetails.AggregatedItemDetails(
            listingItemDetails,
            AggregationPlatform(
                "",
                reply.externalPlatform.label,
                reply.externalPlatform.externalUrl,
                reply.externalPlatform.logoUrl,
            )
        )

        is ListingAdReply.ListingExternalTextAdReply,
        is ListingAdReply.ListingTextAdReply,
        ListingAdReply.Unknown,
        null -> listingItemDetails
    }
}

/**
 * Blank or missing addresses become null, and a missing highlighted flag becomes false. Image
 * entries are dropped when they are null or have no source, so [src "a", null, no rendition] gives
 * [ImageUrl("a")]. Both category and parentCategory come from primaryCategory; parentCategory is
 * that category's parent with no further parent info. Only properties typed ListingPropertyText
 * are kept, and other typenames are skipped. SellerInfo is always created, falling back to an
 * empty id and alias when the seller is absent. Similar listings skip null edges, null nodes and
 * nodes without the fragment.
 */
private fun ListingDetailsFields.toListingItemDetails(): CatalogItemDetails.ListingItemDetails {
    return CatalogItemDetails.ListingItemDetails(
        id = ItemId(listingID),
        body = body.orEmpty(),
        address = address?.takeIf { it.isNotBlank() }?.let { Address(it) },
        formattedPrice = formattedPrice.orEmpty(),
        formattedSource = formattedSource,
        highlighted = highlighted ?: false,
        images = images.orEmpty().mapNotNull { it?.rendition?.src?.let(::ImageUrl) },
        language = language?.name.orEmpty(),
        phoneInfo = phoneInfo?.let {
            // A missing mobile flag counts as not mobile, and a missing hash becomes an empty
            // PhoneHash rather than a null PhoneInfo.
            PhoneInfo(
                isMobile = it.isMobile ?: false,
                phoneHash = PhoneHash(it.phoneHash.orEmpty())
            )
        },
        postcodeInfo = postcodeInformation?.let {
            // A Canton is always built, even when the response has no canton, with each of its
            // fields set to an empty value.
            PostcodeInfo(
                canton = Canton(
                    iconUrl = ImageUrl(it.canton?.circularIcon?.src.orEmpty()),
                    name = it.canton?.name.orEmpty(),
                    shortName = it.canton?.shortName.orEmpty()
                ),
                locationName = it.locationName.orEmpty(),
                postcode = it.postcode.orEmpty()
            )
        },
        category = primaryCategory?.let { categoryFields ->
            Category(
                id = CategoryId(categoryFields.categoryID),
                name = categoryFields.label,
                parentCategoryInfo = categoryFields.parent?.let { parent ->
                    ParentCategoryInfo(
                        parentId = CategoryId(parent.categoryID),
                        name = parent.label,
                    )
                }
            )
        },
        parentCategory = primaryCategory?.parent?.let { parent ->
            Category(
                id = CategoryId(parent.categoryID),
                name = parent.label,
                parentCategoryInfo = null
            )
        },
        thumbnail = thumbnail?.rendition?.src?.let { ImageUrl(it) },
        timestamp = timestamp,
        title = title,
        listingAdReply = replyInfo?.mapListingAdReply(),
        properties = properties?.mapNotNull { property ->
            when(property?.__typename) {
                "ListingPropertyText" -> property?.onListingPropertyText.let { textProperty ->
                    ListingItemProperty.ListingPropertyText(
                        id = ItemPropertyId(textProperty?.listingPropertyID.orEmpty()),
                        label = textProperty?.label.orEmpty(),
                        text = textProperty?.text.orEmpty(),
                    )
                }
                else -> null
            }
        }.orEmpty(),
        sellerInfo = SellerInfo(
            id = SellerId(sellerInfo?.publicAccountID.orEmpty()),
            alias = sellerInfo?.alias.orEmpty(),
            logoUrl = sellerInfo?.logo?.rendition?.src?.let(::ImageUrl),
        ),
        externalURL = externalURL?.let(::ExternalURL),
        similarListings = similarListings.edges.orEmpty().mapNotNull { edge -> edge?.let { listingEdge ->
            listingEdge.node?.let { node -> node.similarListingFields?.toListingItem() }
        }},
    )
}

/**
 * Picks the reply subtype from the GraphQL __typename. Each known typename assumes that its
 * matching inline fragment is present; the !! throws NullPointerException if it is not. Any other
 * typename maps to Unknown and does not fail.
 */
private fun ListingDetailsFields.ReplyInfo.mapListingAdReply(): ListingAdReply {
    return when (__typename) {
        "ListingExternalLinkReply" -> {
            ListingAdReply.ListingExternalLinkAdReply(
                externalPlatform = onListingExternalLinkReply!!.externalPlatform.externalPlatformFields.let {
                    // The external URL and label are copied as they are, and the logo stays null
                    // when the response has none.
                    ExternalPlatform(
                        externalUrl = ExternalPlatformUrl(it.externalURL),
                        label = it.label,
                        logoUrl = it.logoURL?.let(::ImageUrl)
                    )
                }
            )
        }

        "ListingExternalTextReply" -> {
            // The fragment is read once and reused for both the platform and the quick replies.
            val external = onListingExternalTextReply!!
            ListingAdReply.ListingExternalTextAdReply(
                externalPlatform = external.externalPlatform.externalPlatformFields.let {
                    ExternalPlatform(
                        externalUrl = ExternalPlatformUrl(it.externalURL),
                        label = it.label,
                        logoUrl = it.logoURL?.let(::ImageUrl)
                    )
                },
                quickReplies = external.quickReplies?.map { quickReply ->
                    quickReply?.quickReplyFields.let {
                        QuickReplyOption(
                            label = it?.label.orEmpty(),
                            messageBody = it?.messageBody.orEmpty(),
                            shortLabel = it?.shortLabel.orEmpty(),
                            trackingId = TrackingId(it?.trackingId.orEmpty())
                        )
                    }
                }
            )
        }

        "ListingTextReply" -> {
            // The quick replies are mapped the same way as for external text replies, but this
            // reply type has no platform.
            ListingAdReply.ListingTextAdReply(
                quickReplies = onListingTextReply!!.quickReplies?.map { quickReply ->
                    quickReply?.quickReplyFields.let {
                        QuickReplyOption(
                            label = it?.label.orEmpty(),
                            messageBody = it?.messageBody.orEmpty(),
                            shortLabel = it?.shortLabel.orEmpty(),
                            trackingId = TrackingId(it?.trackingId.orEmpty())
                        )
                    }
                }
            )
        }

        else -> ListingAdReply.Unknown
    }
}

/**
 * Similar listings carry only id, title, price, thumbnail and seller id; the seller name is left
 * empty.
 */
private fun SimilarListingFields.toListingItem(): CatalogItem.ListingItem = CatalogItem.ListingItem(
    id = ItemId(listingID),
    title = title,
    formattedPrice = formattedPrice,
    images = emptyList(),
    highlighted = false,
    postcodeInfo = null,
    thumbnail = thumbnail?.rendition?.src?.let(::ImageUrl),
    timestamp = null,
    address = null,
    sellerInfo = sellerInfo?.let { SellerInfo(SellerId(it.publicAccountID), alias = "", logoUrl = null) },
    formattedSource = null,
)
