/*
 * Builds the ad items shown in listings. Banner items wrap an Ad Manager request with a random
 * publisher-provided id, key=value custom targeting and a split group. Native items wrap a plain
 * AdRequest that carries only the keyword values, and building one records a load-start event. AFS
 * items pass the query through AfsQuery and take the current language.
 */
package ch.tutti.catalog.listings.controllers

import ch.tutti.catalog.addSplitGroup
import ch.tutti.catalog.analytics.CatalogTracker
import ch.tutti.catalog.listings.domain.AfsQuery
import ch.tutti.catalog.listings.model.AdBannerItem
import ch.tutti.catalog.listings.model.AfsBannerItem
import ch.tutti.catalog.listings.model.NativeAdItem
import ch.tutti.data.language.LanguageManager
import ch.tutti.data.model.banner.DfpPlacement
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import java.util.UUID

internal class ListingsAdsController(
    private val languageManager: LanguageManager,
    private val afsQuery: AfsQuery,
    private val catalogTracker: CatalogTracker
) : AdController {

    override fun buildBannerAdItem(adUnitId: String, keywords: List<String>, type: DfpPlacement.Type): AdBannerItem {
        val adRequestBuilder = AdManagerAdRequest.Builder()
        // A new random UUID is made per call, so no two banner requests share a publisher-provided
        // id.
        adRequestBuilder.setPublisherProvidedId(UUID.randomUUID().toString())
        keywords.forEach { keyword ->
            val splitKeyword = keyword.split("=")
            // Only entries with exactly one '=' are used; "a=b=c" splits into three parts and "a"
            // into one, and both are skipped.
            if (splitKeyword.size != 2) return@forEach
            val key = splitKeyword[0]
            val value = splitKeyword[1]
            adRequestBuilder.addCustomTargeting(key, value)
        }
        adRequestBuilder.addSplitGroup()
        val adRequest = adRequestBuilder.build()
        return AdBannerItem(adRequest, adUnitId, type)
    }

    override fun buildNativeAdItem(adUnitId: String, keywords: List<String>): NativeAdItem {
        // The event is recorded when the item is built, before any ad loads.
        catalogTracker.trackNativeAdLoadStart()
        val adRequestBuilder = AdRequest.Builder()
        keywords.forEach { keyword ->
            val splitKeyword = keyword.split("=")
            if (splitKeyword.size != 2) return@forEach
            // Only the value half becomes a keyword, so "brand=bmw" adds "bmw".
            val value = splitKeyword[1]
            adRequestBuilder.addKeyword(value)
        }
        val adRequest = adRequestBuilder.build()
        return NativeAdItem(adRequest, adUnitId)
    }

    override fun buildAfsBanner(
        adUnitId: String,
        channelId: String,
        query: String,
        type: DfpPlacement.Type,
        depth: Int
    ): AfsBannerItem {
        return AfsBannerItem(
            adUnitId = adUnitId,
            bannerType = type,
            channelId = channelId,
            query = afsQuery(query),
            numberOfAds = depth,
            language = languageManager.language
        )
    }
}
