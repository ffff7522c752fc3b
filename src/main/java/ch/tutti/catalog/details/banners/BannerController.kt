/*
 * Loads Google Ad Manager banners for a details screen and keeps them in step with the lifecycle
 * it observes. loadAd starts a request only while the lifecycle is resumed and no loaded banner
 * has the same ad unit id. A banner that arrives while the lifecycle is still resumed is stored
 * and handed to onBannerReady; otherwise it is destroyed. Stored banners are resumed, paused and
 * destroyed along with the lifecycle.
 */
package ch.tutti.catalog.details.banners

import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import ch.tutti.catalog.addSplitGroup
import ch.tutti.catalog.details.events.DetailsAdPlacementType
import ch.tutti.catalog.details.events.LoadAdViewModelEvent
import ch.tutti.core.contains

import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

internal class BannerController(
    private val lifecycle: Lifecycle,
    private val context: Context,
    private val onBannerReady: (AdManagerAdView, DetailsAdPlacementType) -> Unit
) : LifecycleObserver {

    /**
     * Holds only banners that finished loading; it drives the lifecycle calls and the duplicate
     * check in loadAd.
     */
    private val adBanners = mutableSetOf<AdManagerAdView>()

    init {
        lifecycle.addObserver(this)
    }

    companion object

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resumeBanners() {
        adBanners.forEach { it.resume() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pauseBanners() {
        adBanners.forEach { it.pause() }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroyBanners() {
        adBanners.forEach { it.destroy() }
        // Cleared so destroyed views are not kept or resumed again.
        adBanners.clear()
    }

    fun loadAd(event: LoadAdViewModelEvent) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && !adBanners.contains { it.adUnitId == event.adUnitId }) {
            requestBanner(event.adUnitId, event.keywords, event.detailsAdPlacementType)
        }
    }

    private fun requestBanner(adUnitId: String, keywords: List<String>, type: DetailsAdPlacementType) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

        // Either size may be served for the same request.
        val sizeSmall = AdSize(278, 40)
        val sizeLarge = AdSize(278, 70)

        val request = AdManagerAdRequest.Builder()
            .apply {
                // Keywords have the form "key=value"
                keywords.forEach {
                    // A pair such as "brand=x" becomes custom targeting. An entry with no "=" or
                    // with more than one splits into other than two parts and is skipped.
                    it.split("=")
                        .takeIf { parts -> parts.size == 2 }
                        ?.let { pair -> addCustomTargeting(pair[0], pair[1]) }
                }
            }
            .apply { addSplitGroup() }

        AdLoader.Builder(context, adUnitId)
            .forAdManagerAdView(
                { adView ->
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        adBanners.add(adView)
                        onBannerReady(adView, type)
                    } else {
                        adView.destroy()
                    }
                }, sizeSmall, sizeLarge
            )
            .build()
            .loadAd(request.build())
    }

}
