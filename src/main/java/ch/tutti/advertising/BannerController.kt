/*
 * Loads banner ads per ad unit for one screen and hands each ready banner to the onBannerReady
 * callback, keeping at most one banner per ad unit id. It registers itself on the given lifecycle
 * when constructed. When that lifecycle is destroyed, it destroys and forgets every stored banner.
 * Requests are made only while the lifecycle is at least resumed. The same check runs again when
 * the loader reports back, because the result can arrive after the screen has left that state.
 */
package ch.tutti.advertising

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import ch.tutti.advertising.ad.BannerAd
import ch.tutti.advertising.error.GenericAdLoadError
import ch.tutti.advertising.error.NoFillAdError
import ch.tutti.advertising.loader.banner.BannerAdLoader
import ch.tutti.advertising.placement.BannerPlacement
import ch.tutti.core.logging.createLogger
import org.slf4j.Logger

class BannerController(
    private val lifecycle: Lifecycle,
    private val onBannerReady: (bannerAd: BannerAd) -> Unit,
    private val bannerAdLoader: BannerAdLoader
) : LifecycleObserver {

    /**
     * Keyed by ad unit id; an entry blocks further requests for that unit until destroyBanners
     * clears the map.
     */
    private val adBanners: MutableMap<String, BannerAd> = mutableMapOf()
    private val logger: Logger = createLogger()

    init {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroyBanners() {
        // Each banner is destroyed before the map is cleared, so no stored view is dropped without
        // its destroy call.
        for (entry in adBanners) {
            entry.value.destroy()
        }
        adBanners.clear()
    }

    fun loadAd(bannerPlacement: BannerPlacement) {
        // Requests still in flight are not recorded, so two calls before the first result both
        // reach the loader; the success callback then keeps the first banner and destroys the
        // second.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && !adBanners.containsKey(bannerPlacement.adUnitId)) {
            logger.debug("request ad ${bannerPlacement.adUnitId} with keywords ${bannerPlacement.customTargeting}")
            requestBanner(bannerPlacement)
        }
    }

    private fun requestBanner(bannerPlacement: BannerPlacement) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }

        // Errors are only logged, and no entry is stored, so a later loadAd for the same unit asks
        // again.
        bannerAdLoader.invoke(
            bannerPlacement,
            { bannerAd ->
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && !adBanners.containsKey(bannerPlacement.adUnitId)) {
                    adBanners[bannerPlacement.adUnitId] = bannerAd
                    onBannerReady.invoke(bannerAd)
                } else {
                    // A banner arriving after the screen stopped being resumed, or for an ad unit
                    // that already holds one, is never stored or shown, so it is destroyed here.
                    bannerAd.destroy()
                }
            },
            { error ->
                when (error) {
                    is GenericAdLoadError -> logger.error("Failed to load banner ad: ${error.message}")
                    is NoFillAdError -> logger.error("No fill for $bannerPlacement.")
                }
            }
        )
    }
}
