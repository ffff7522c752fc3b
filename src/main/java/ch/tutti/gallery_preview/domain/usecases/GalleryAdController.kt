/*
 * Loads gallery banner ads while the lifecycle is resumed, caches each loaded banner by ad unit id
 * and passes it to the ready callback. It registers itself as an observer when constructed, so its
 * ON_DESTROY handler destroys and drops every cached banner. The resumed state is checked before
 * the request and again when the loader reports back. A banner that arrives after the screen has
 * left the resumed state is destroyed instead of cached. Failures are only logged, so a later call
 * retries.
 */
package ch.tutti.gallery_preview.domain.usecases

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
import java.util.LinkedHashMap

class GalleryAdController(
    private val lifecycle: Lifecycle,
    private val onBannerAdReady: (BannerAd) -> Unit,
    private val bannerAdLoader: BannerAdLoader
) : LifecycleObserver {

    private val logger: Logger = createLogger()

    private val adBanners: MutableMap<String, BannerAd> = LinkedHashMap()

    init {
        lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroyBanners() {
        adBanners.entries.forEach { (_, banner) -> banner.destroy() }
        adBanners.clear()
    }

    fun loadBannerAd(bannerPlacement: BannerPlacement) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // Only finished loads are cached, so repeated calls made before the first banner
            // arrives each start another request.
            val hasCachedBanner = adBanners.containsKey(bannerPlacement.adUnitId)
            if (!hasCachedBanner) {
                this.requestBanner(bannerPlacement)
            }
        }
    }

    private fun requestBanner(bannerPlacement: BannerPlacement) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        bannerAdLoader(
            placement = bannerPlacement,
            onLoaded = { bannerAd ->
                logger.debug("Successfully loaded banner ad")
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    adBanners[bannerPlacement.adUnitId] = bannerAd
                    onBannerAdReady(bannerAd)
                } else bannerAd.destroy()
            },
            onFailed = {
                when (it) {
                    is GenericAdLoadError -> logger.error("Failed to load banner ad: ${it.message}")
                    is NoFillAdError -> logger.error("No fill for $bannerPlacement.")
                }
            }
        )
    }
}
