package ch.tutti.advertising.loader.banner.strategy

import ch.tutti.advertising.ad.AATKitBannerAd
import ch.tutti.advertising.ad.BannerAd
import ch.tutti.advertising.error.AdLoadError
import ch.tutti.advertising.error.GenericAdLoadError
import ch.tutti.advertising.error.NoFillAdError
import ch.tutti.advertising.placement.AATKitBannerPlacement
import ch.tutti.advertising.tracking.AdvertisingTracker
import ch.tutti.core.logging.createLogger
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerRequest
import com.taltator.addapptr.BannerRequestCompletionListener
import com.taltator.addapptr.BannerRequestError

/**
 * Loads one AATKit in-feed banner for the placement's ad unit with its targeting, and tracks the
 * load time and outcome (the same pattern as the native strategy).
 */
class AATKitBannerLoadStrategy(
    private val tracker: AdvertisingTracker
) : BannerAdLoadStrategy<AATKitBannerPlacement> {

    private val logger by lazy { createLogger() }

    override fun invoke(
        bannerPlacement: AATKitBannerPlacement,
        onSuccessfulLoad: (BannerAd) -> Unit,
        onFailedLoad: (AdLoadError) -> Unit,
    ) {
        val placement = AATKit.createInfeedBannerPlacement(bannerPlacement.adUnitId, null)
        if (placement == null) {
            logger.error("Banner ad ${bannerPlacement.adUnitId} failed to create by AATKit")
            onFailedLoad(GenericAdLoadError("AATKit banner placement could not be created."))
            return
        }
        val request = BannerRequest(null).apply {
            targetingInformation = bannerPlacement.customTargeting
        }
        val startTimestamp = System.currentTimeMillis()
        placement.requestAd(request, object : BannerRequestCompletionListener {
            override fun onRequestCompleted(layout: BannerPlacementLayout?, error: BannerRequestError?) {
                val requestTimeInMillis = (System.currentTimeMillis() - startTimestamp).toInt()
                if (layout != null) {
                    logger.info("Banner ad ${bannerPlacement.adUnitId} was loaded by AATKit in ${requestTimeInMillis}ms")
                    tracker.trackBannerAdSuccessfullyLoaded(requestTimeInMillis)
                    onSuccessfulLoad(AATKitBannerAd(layout))
                } else {
                    logger.error("Banner ad ${bannerPlacement.adUnitId} load by AATKit resulted in a no-fill in ${requestTimeInMillis}ms: ${error?.message}")
                    tracker.trackBannerAdNoFillError(requestTimeInMillis)
                    onFailedLoad(NoFillAdError)
                }
            }
        })
    }
}
