/*
 * Loads a search ad for an AdMobSearchPlacement by building a SearchAdView, attaching a listener
 * and then requesting the given page. The placement becomes a DynamicHeightSearchAdRequest with
 * click-to-call, plus-ones, seller ratings and site links switched off, and with test ads
 * following a local feature flag. On success the view itself is wrapped in AfsAd and passed to the
 * success callback. On failure the SDK's message becomes a GenericAdLoadError. Channel ids are
 * joined with "+" into one channel value only when the list has entries.
 */
package ch.tutti.advertising.loader.search.strategy

import android.content.Context
import ch.tutti.advertising.ad.AfsAd
import ch.tutti.advertising.ad.SearchAd
import ch.tutti.advertising.error.AdLoadError
import ch.tutti.advertising.error.GenericAdLoadError
import ch.tutti.advertising.placement.AdMobSearchPlacement
import ch.tutti.data.fflag.LocalFeatureFlag
import ch.tutti.data.fflag.isEnabled
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.search.DynamicHeightSearchAdRequest
import com.google.android.gms.ads.search.SearchAdView

class AdMobSearchAdLoadStrategy(private val context: Context) :
    SearchAdLoadStrategy<AdMobSearchPlacement> {

    override fun invoke(
        searchPlacement: AdMobSearchPlacement,
        page: Int,
        onSuccessfulLoad: (SearchAd) -> Unit,
        onFailedLoad: (AdLoadError) -> Unit
    ) {
        val searchView = SearchAdView(context).apply {
            adUnitId = searchPlacement.adUnitId
            adSize = AdSize.SEARCH
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // The loaded view is passed on, so the caller shows this same instance.
                    onSuccessfulLoad.invoke(AfsAd(this@apply))
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    onFailedLoad.invoke(
                        GenericAdLoadError(loadAdError.message)
                    )
                }
            }
        }
        searchView.loadAd(searchPlacement.toAfsAdRequest(page))
    }

    private fun AdMobSearchPlacement.toAfsAdRequest(
        page: Int
    ): DynamicHeightSearchAdRequest {
        val builder = DynamicHeightSearchAdRequest.Builder()
            .setPage(page)
            .setQuery(query)
            .setStyleId(styleId)
            .setNumber(numberOfAds)
            .setHostLanguage(language)
            .setIsClickToCallEnabled(false)
            .setIsPlusOnesEnabled(false)
            .setIsSellerRatingsEnabled(false)
            .setIsSiteLinksEnabled(false)
            .setAdTest(LocalFeatureFlag.ENABLE_TEST_ADS.isEnabled())

        // With no ids, setChannel is never called and the builder's channel is left as it was.
        if (channelIds.isNotEmpty()) {
            builder.setChannels(channelIds)
        }

        return builder.build()
    }

}

private fun DynamicHeightSearchAdRequest.Builder.setChannels(channelIds: List<String>) {
    val stringBuffer = StringBuffer()
    // For example, the ids "a" and "b" become "a+b"; a single id is passed unchanged.
    channelIds.joinTo(buffer = stringBuffer, separator = "+")
    setChannel(stringBuffer.toString())
}
