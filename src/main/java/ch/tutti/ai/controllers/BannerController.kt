/*
 * Loads Google Ad Manager banners and ties each loaded view to an Android lifecycle. Building the
 * controller registers it as an observer, so resume, pause and destroy events are forwarded to
 * every stored banner. loadAd asks for a banner only while the host is resumed, and only if no
 * banner for that ad unit id has been stored yet. When the loader calls back, the view is stored
 * and handed to onBannerReady if the host is still resumed; otherwise it is destroyed. ON_DESTROY
 * destroys all stored views and forgets them.
 */
package ch.tutti.ai.controllers

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import ch.tutti.ai.events.LoadAdViewModelEffect
import ch.tutti.catalog.addSplitGroup
import ch.tutti.core.contains
import ch.tutti.core.logging.createLogger
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.slf4j.Logger

class BannerController(
    private val lifecycle: Lifecycle,
    private val context: Context,
    private val onBannerReady: (AdManagerAdView) -> Unit
) : LifecycleObserver {
    /**
     * Holds only views that arrived while the host was resumed. The duplicate check in loadAd
     * reads this set, and destroyBanners empties it.
     */
    private val adBanners = mutableSetOf<AdManagerAdView>()
    private val logger: Logger = createLogger()

    init {
        lifecycle.addObserver(this)
    }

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
        adBanners.clear()
    }

    fun loadAd(event: LoadAdViewModelEffect) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            // Only banners that have already been delivered count here, so a request that is still
            // in flight for the same unit is not seen by this check.
            val alreadyLoaded = adBanners.contains { it.adUnitId == event.adUnitId }
            if (alreadyLoaded.not()) {
                logger.debug("request ad ${event.adUnitId} with keywords ${event.keywords}")
                requestBanner(event.adUnitId, event.keywords)
            }
        }
    }

    private fun requestBanner(
        adUnitId: String,
        keywords: List<String>
    ) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }

        // The fixed 320x160 size is passed to the loader together with FLUID as the accepted
        // sizes.
        val defaultAdSize = AdSize(320, 160)
        val adSize = AdSize.FLUID
        // Example: "section=cars" adds the targeting key section with value cars. "a=b=c" splits
        // into three parts and is dropped.
        val adRequestBuilder = AdManagerAdRequest.Builder()
        // Keywords come as "key=value"; anything else is skipped
        keywords.forEach { keyword ->
            keyword.split("=")
                .takeIf { it.size == 2 }
                ?.let { adRequestBuilder.addCustomTargeting(it[0], it[1]) }
        }
        adRequestBuilder.addSplitGroup()
        val adLoader = AdLoader.Builder(context, adUnitId)
            .forAdManagerAdView({ adManagerAdView ->
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    adBanners.add(adManagerAdView)
                    onBannerReady(adManagerAdView)
                } else {
                    adManagerAdView.destroy()
                }
            }, defaultAdSize, adSize)
            .build()
        // Returns at once; the result arrives only through the forAdManagerAdView callback above.
        adLoader.loadAd(adRequestBuilder.build())
    }

    companion object
}
