/*
 * Contract for building ad list items. Banner and native items come from an ad unit id and keyword
 * strings, and AFS items come from a search query, with a default depth of one.
 */
package ch.tutti.catalog.listings.controllers

import ch.tutti.catalog.listings.model.AdBannerItem
import ch.tutti.catalog.listings.model.AfsBannerItem
import ch.tutti.catalog.listings.model.NativeAdItem
import ch.tutti.data.model.banner.DfpPlacement

internal interface AdController {
    fun buildBannerAdItem(adUnitId: String, keywords: List<String>, type: DfpPlacement.Type): AdBannerItem
    fun buildNativeAdItem(adUnitId: String, keywords: List<String>): NativeAdItem
    fun buildAfsBanner(
        adUnitId: String,
        channelId: String,
        query: String,
        type: DfpPlacement.Type,
        depth: Int = 1
    ): AfsBannerItem
}
