/*
 * Converts catalog entities, both list entries and full detail records, into the legacy item
 * models, wrapped together with reply information in ItemWithReplyInfo. The two public invoke
 * operators choose a private extension mapper by the input's subtype. The aggregated-details path
 * reuses the listing-details mapper for its inner item and adds the external platform around it.
 * All mappers share the same region, category and language lookups, and a single PriceAdapter
 * turns formatted price text into the legacy price.
 */
package ch.tutti.mappers

import ch.tutti.common_domain.entities.language.Language
import ch.tutti.common_domain.entities.language.defaultLanguage
import ch.tutti.common_domain.entities.listing.CatalogItem
import ch.tutti.common_domain.entities.listing.CatalogItemDetails
import ch.tutti.common_domain.entities.listing.ExternalPlatformUrl
import ch.tutti.common_domain.entities.listing.ImageUrl
import ch.tutti.common_domain.entities.listing.ItemWithReplyInfo
import ch.tutti.common_domain.entities.listing.ListingAdReply
import ch.tutti.common_domain.entities.listing.ListingItemProperty
import ch.tutti.common_domain.entities.listing.legacy.AccountInfo
import ch.tutti.common_domain.entities.listing.legacy.AdParameter
import ch.tutti.common_domain.entities.listing.legacy.AdType
import ch.tutti.common_domain.entities.listing.legacy.Address
import ch.tutti.common_domain.entities.listing.legacy.Category
import ch.tutti.common_domain.entities.listing.legacy.CategoryData
import ch.tutti.common_domain.entities.listing.legacy.Item
import ch.tutti.common_domain.entities.listing.legacy.ItemId
import ch.tutti.common_domain.entities.listing.legacy.ItemSource
import ch.tutti.common_domain.entities.listing.legacy.LocationData
import ch.tutti.common_domain.entities.listing.legacy.PhoneHash
import ch.tutti.common_domain.entities.listing.legacy.PhoneInfo
import ch.tutti.common_domain.entities.listing.legacy.Postcode
import ch.tutti.common_domain.entities.listing.legacy.PublicAccountId
import ch.tutti.common_domain.entities.listing.legacy.SimpleItem
import ch.tutti.common_domain.entities.listing.legacy.Timestamp
import ch.tutti.common_domain.entities.listing.legacy.UserAlias
import ch.tutti.common_domain.entities.region.Region
import ch.tutti.core.extensions.add
import ch.tutti.data.api.network.adapter.PriceAdapter
import ch.tutti.data.model.ad.AggregatedItem
import ch.tutti.data.model.ad.ExternalPlatform
import ch.tutti.data.model.ad.ExternalUrl
import ch.tutti.data.model.ad.GalleryItem
import ch.tutti.data.model.ad.PlatformId
import ch.tutti.common_domain.entities.listing.ExternalPlatform as ListingExternalPlatform
import ch.tutti.common_domain.entities.listing.legacy.ImageUrl as LegacyImageUrl

/**
 * Stateless apart from the injected PriceAdapter, so one instance can map any number of items in
 * any order.
 */
class LegacyItemMapper(
    private val priceAdapter: PriceAdapter,
) {

    /**
     * Returns only the item part of the wrapper; the reply info is dropped, and both list mappers
     * set it to null anyway. The result is never null.
     */
    operator fun invoke(catalogItem: CatalogItem): Item = when (catalogItem) {
        is CatalogItem.GalleryItem -> catalogItem.mapToLegacyGalleryItem()
        is CatalogItem.ListingItem -> catalogItem.mapToLegacySimpleItem()
    }.item

    /**
     * Only the details path can yield null, and only for the Unknown marker; callers must handle
     * that case.
     */
    operator fun invoke(catalogItemDetails: CatalogItemDetails): Item? = when (catalogItemDetails) {
        is CatalogItemDetails.AggregatedItemDetails -> catalogItemDetails.mapToLegacyAggregatedItem()
        is CatalogItemDetails.ListingItemDetails -> catalogItemDetails.mapToLegacySimpleItem()
        CatalogItemDetails.Unknown -> null
    }

    private fun CatalogItemDetails.ListingItemDetails.mapToLegacySimpleItem(): ItemWithReplyInfo {
        // Captured once here and passed through unchanged as the reply info of the result.
        val listingAdReply = listingAdReply
        val simpleItem = SimpleItem(
            id = ItemId(id.value),
            subject = title,
            body = body,
            category = CategoryData(
                category = getCategory(category?.id?.value ?: ""),
                categoryName = category?.name ?: "",
            ),
            price = priceAdapter.extract(formattedPrice),
            images = images.map { LegacyImageUrl(it.value) },
            timestamp = timestamp?.let { Timestamp(it.time) },
            thumbnailUrl = thumbnail?.let { LegacyImageUrl(it.value) },
            // A seller id of "0" yields no public account id
            publicAccountId = sellerInfo.id.value.takeIf { it != "0" }?.let { PublicAccountId(it) },
            parameters = properties.map {
                // The when is used as a value, so it must be exhaustive; a new property subtype
                // needs its own branch here. Each text property becomes one AdParameter, keeping
                // its id, label and text.
                when (it) {
                    is ListingItemProperty.ListingPropertyText -> AdParameter(
                        id = it.id.value,
                        label = it.label,
                        value = it.text,
                    )
                }
            }.let { parameters ->
                externalURL
                    ?.takeIf { it.value.isNotEmpty() }
                    ?.let {
                        // A non-empty external URL is appended as one more parameter with id
                        // "external_url" and an empty label. For example, two text properties plus
                        // a URL give three parameters with the URL last. A null or empty URL
                        // leaves the list unchanged.
                        parameters.add(
                            AdParameter(
                                id = "external_url",
                                label = "",
                                value = it.value,
                            ),
                        )
                    }
                    ?: parameters
            },
            language = getLanguage(language),
            type = AdType.SELL,
            location = LocationData(
                region = postcodeInfo?.canton?.name?.let {
                    // The canton name is uppercased before the enum lookup, so "bern" and "Bern"
                    // are both looked up as "BERN". A missing postcode info or canton gives
                    // Region.CH, and so does a name with no enum constant. regionName still shows
                    // the uppercased name even when the region fell back to CH.
                    getRegion(it.uppercase())
                } ?: Region.CH,
                regionName = postcodeInfo?.canton?.name?.uppercase() ?: "",
                area = null,
                subarea = null,
                address = address?.let { Address(it.value) },
                postcode = postcodeInfo?.postcode?.let { Postcode(it) },
                postcodeName = postcodeInfo?.locationName ?: "",
            ),
            isHighlighted = highlighted,
            phoneInfo = phoneInfo?.phoneHash?.let { phone ->
                PhoneInfo(
                    hash = PhoneHash(phone.value),
                    isMobile = phoneInfo?.isMobile ?: false,
                )
            },
            accountInfo = AccountInfo(
                logo = sellerInfo.logoUrl?.let { LegacyImageUrl(it.value) },
            ),
            userAlias = UserAlias(sellerInfo.alias),
            itemSource = formattedSource?.let { ItemSource(it) },
            similarListings = similarListings,
        )
        // The item is paired with the listing's own reply info, which may be null.
        return ItemWithReplyInfo(
            item = simpleItem,
            replyInfo = listingAdReply,
        )
    }

    /**
     * Builds the inner item with the listing-details mapper, then wraps it with the aggregation
     * platform. The platform data appears twice: once in the legacy item and once as an
     * external-link reply.
     */
    private fun CatalogItemDetails.AggregatedItemDetails.mapToLegacyAggregatedItem(): ItemWithReplyInfo {
        // Only the item is kept; the listing's own reply info is discarded and replaced by the
        // external-link reply below.
        val item = item.mapToLegacySimpleItem().item
        // Always exactly one external platform, taken from aggregationPlatform; a missing logo
        // yields a null icon.
        val aggregatedItem = AggregatedItem(
            item = item,
            externalPlatforms = listOf(
                ExternalPlatform(
                    id = PlatformId(aggregationPlatform.id),
                    label = aggregationPlatform.label,
                    source = ExternalUrl(aggregationPlatform.externalPlatformUrl.value),
                    iconUrl = aggregationPlatform.logoUrl?.let { LegacyImageUrl(it.value) },
                ),
            ),
        )

        // The reply points at the same URL, label and logo as the external platform above, using
        // the listing-domain types rather than the legacy ones.
        return ItemWithReplyInfo(
            item = aggregatedItem,
            replyInfo = ListingAdReply.ListingExternalLinkAdReply(
                externalPlatform = ListingExternalPlatform(
                    externalUrl = ExternalPlatformUrl(aggregationPlatform.externalPlatformUrl.value),
                    label = aggregationPlatform.label,
                    logoUrl = aggregationPlatform.logoUrl?.let { ImageUrl(it.value) },
                ),
            ),
        )
    }

    /**
     * Builds a reduced item from a list entry. The body is empty, the category is OTHER, the
     * language is fixed to German, and there are no parameters and no phone info. The price is
     * extracted only when a formatted price is present, otherwise it stays null. A missing
     * sellerInfo gives a null account id, a null logo and an empty alias.
     */
    private fun CatalogItem.ListingItem.mapToLegacySimpleItem(): ItemWithReplyInfo {
        val simpleItem = SimpleItem(
            id = ItemId(id.value),
            subject = title,
            body = "",
            category = CategoryData(
                category = Category.OTHER,
                categoryName = "",
            ),
            price = this.formattedPrice?.let { priceAdapter.extract(it) },
            images = this.images.map { LegacyImageUrl(it.value) },
            timestamp = this.timestamp?.let { Timestamp(it.time) },
            thumbnailUrl = this.thumbnail?.let { LegacyImageUrl(it.value) },
            publicAccountId = this.sellerInfo?.id?.let { PublicAccountId(it.value) },
            parameters = emptyList(),
            language = Language.GERMAN,
            type = AdType.SELL,
            location = LocationData(
                region = this.postcodeInfo?.canton?.name?.let {
                    // Same region rule as the details mapper: the name is uppercased, and a
                    // missing or unknown name falls back to Region.CH.
                    getRegion(it.uppercase())
                } ?: Region.CH,
                regionName = this.postcodeInfo?.canton?.name?.uppercase() ?: "",
                area = null,
                subarea = null,
                address = this.address?.let { Address(it.value) },
                postcode = this.postcodeInfo?.postcode?.let { Postcode(it) },
                postcodeName = this.postcodeInfo?.locationName ?: "",
            ),
            isHighlighted = this.highlighted,
            phoneInfo = null,
            accountInfo = AccountInfo(
                logo = this.sellerInfo?.logoUrl?.let { LegacyImageUrl(it.value) },
            ),
            userAlias = UserAlias(this.sellerInfo?.alias.orEmpty()),
            itemSource = formattedSource?.let { ItemSource(it) },
        )

        // List entries carry no reply info, so callers needing it must map the details instead.
        return ItemWithReplyInfo(
            item = simpleItem,
            replyInfo = null,
        )
    }

    /**
     * Mirrors the list-entry mapper, with three differences. formattedPrice is passed to the
     * adapter directly, without a null check. itemSource is always null. The result is wrapped in
     * a GalleryItem.
     */
    private fun CatalogItem.GalleryItem.mapToLegacyGalleryItem(): ItemWithReplyInfo {
        val simpleItem = SimpleItem(
            id = ItemId(id.value),
            subject = title,
            body = "",
            category = CategoryData(
                category = Category.OTHER,
                categoryName = "",
            ),
            price = priceAdapter.extract(formattedPrice),
            images = images.map { LegacyImageUrl(it.value) },
            timestamp = this.timestamp?.let { Timestamp(it.time) },
            thumbnailUrl = this.thumbnail?.let { LegacyImageUrl(it.value) },
            publicAccountId = this.sellerInfo?.id?.let { PublicAccountId(it.value) },
            parameters = emptyList(),
            language = Language.GERMAN,
            type = AdType.SELL,
            location = LocationData(
                region = this.postcodeInfo?.canton?.name?.let {
                    // Uppercased canton lookup with a Region.CH fallback, as in the other mappers.
                    getRegion(it.uppercase())
                } ?: Region.CH,
                regionName = this.postcodeInfo?.canton?.name?.uppercase() ?: "",
                area = null,
                subarea = null,
                address = this.address?.let { Address(it.value) },
                postcode = this.postcodeInfo?.postcode?.let { Postcode(it) },
                postcodeName = this.postcodeInfo?.locationName ?: "",
            ),
            isHighlighted = this.highlighted,
            phoneInfo = null,
            accountInfo = AccountInfo(
                logo = this.sellerInfo?.logoUrl?.let { LegacyImageUrl(it.value) },
            ),
            userAlias = UserAlias(this.sellerInfo?.alias.orEmpty()),
            itemSource = null,
        )

        // The legacy GalleryItem wraps the simple item, so consumers can tell gallery entries
        // apart by type.
        return ItemWithReplyInfo(
            item = GalleryItem(simpleItem),
            replyInfo = null,
        )
    }

    /**
     * Parses the id as an integer and returns the first category with that id. For example, "12"
     * matches a category whose id is 12. An empty or non-numeric value parses to null, finds no
     * match and gives OTHER, as does any unmatched number.
     */
    private fun getCategory(value: String): Category {
        // Scans every enum value on each call, and the first match wins.
        return Category.values().find {
            it.id == value.toIntOrNull()
        } ?: Category.OTHER
    }

    /**
     * The code is lowercased before comparison, so matching depends on the stored language codes
     * being lowercase. Any code outside German, French and Italian, including an empty one, maps
     * to defaultLanguage.
     */
    private fun getLanguage(code: String): Language {
        return when (code.lowercase()) {
            Language.GERMAN.code -> Language.GERMAN
            Language.FRENCH.code -> Language.FRENCH
            Language.ITALIAN.code -> Language.ITALIAN
            else -> defaultLanguage
        }
    }

    /**
     * valueOf throws for any name that is not an exact constant name, including an empty string.
     * Every exception is caught here, so unknown cantons quietly become Region.CH instead of
     * failing the whole mapping.
     */
    private fun getRegion(name: String) = try {
        Region.valueOf(name)
    } catch (err: Exception) {
        Region.CH
    }
}
