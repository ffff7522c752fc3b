/*
 * Carries the settings for a search-ad banner row (ad unit, channel, query, ad count, language)
 * and passes its placement type to the base class.
 */
package ch.tutti.catalog.listings.model

import ch.tutti.data.model.banner.DfpPlacement

internal data class AfsBannerItem(
    val adUnitId: String,
    private val bannerType: DfpPlacement.Type,
    val channelId: String,
    val query: String,
    val numberOfAds: Int,
    val language: String,
) : CatalogListItemAd(
    type = bannerType,
)
