/*
 * Requests a native ad through AATKit and turns the result into either an AATKitNativeAd with a
 * filled-in view or an AdLoadError. invoke creates the AATKit placement, attaches a listener from
 * createPlacementListener and calls reload. The listener passes results to buildNativeAdView,
 * which rejects missing or expired data and otherwise asks bindNativeAd for a view. bindNativeAd
 * sends AdMob and DFP data through a Google NativeAdView and data from every other network through
 * a plain inflated layout. invoke wraps the caller's callbacks so that each outcome is also timed,
 * logged and reported to AdvertisingTracker.
 */
package ch.tutti.advertising.loader.native_.strategy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import ch.tutti.advertising.R
import ch.tutti.advertising.ad.AATKitNativeAd
import ch.tutti.advertising.ad.NativeAd
import ch.tutti.advertising.error.AdLoadError
import ch.tutti.advertising.error.GenericAdLoadError
import ch.tutti.advertising.error.NoFillAdError
import ch.tutti.advertising.placement.AATKitNativePlacement
import ch.tutti.advertising.tracking.AdvertisingTracker
import ch.tutti.core.extensions.isNotNullNorEmpty
import ch.tutti.core.logging.createLogger
import coil.Coil
import coil.request.ImageRequest
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NativeAdPlacement
import com.taltator.addapptr.NativePlacementListener
import com.taltator.addapptr.Placement
import com.taltator.addapptr.ad.NativeAdData

class AATKitNativeAdLoadingStrategy(
    private val context: Context,
    private val advertisingTracker: AdvertisingTracker
) : NativeAdLoadingStrategy<AATKitNativePlacement> {

    private val logger by lazy {
        createLogger()
    }

    /**
     * Used by both binding paths to inflate the caller's content layout.
     */
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)

    override fun invoke(
        nativePlacement: AATKitNativePlacement,
        @LayoutRes nativeAdContentLayoutId: Int,
        onSuccessfulLoad: (NativeAd) -> Unit,
        onFailedLoad: (AdLoadError) -> Unit
    ) {
        // Both result lambdas below capture this variable, and it is set just before reload, so
        // the reported time covers only the request and not the listener setup; for example, a
        // start of 1000 and a callback at 1350 give 350ms.
        var startTimestamp = 0L
        // If AATKit returns null, nothing else runs here and neither callback is invoked.
        AATKit.createNativeAdPlacement(nativePlacement.adUnitId, true)?.also { placementInfo ->
            placementInfo.setTargetingInfo(nativePlacement.customTargeting)
            // The listener is attached before reload is called, so it is in place when the request
            // starts.
            placementInfo.setListener(
                createPlacementListener(
                    nativeAdContentLayoutId,
                    { ad, endTimestamp ->
                        onSuccessfulLoad(ad)
                        // The caller's callback runs first, and the Long difference is then
                        // narrowed with toInt for logging and tracking.
                        val requestTimeInMillis = (endTimestamp - startTimestamp).toInt()
                        logger.info("Native ad ${nativePlacement.adUnitId} was loaded by AATKit in ${requestTimeInMillis}ms")
                        advertisingTracker.trackNativeAdSuccessfullyLoaded(requestTimeInMillis)
                    },
                    { error, endTimestamp ->
                        onFailedLoad(error)
                        val requestTimeInMillis = (endTimestamp - startTimestamp).toInt()
                        // Only these two error kinds are logged and tracked; any other AdLoadError
                        // reaches onFailedLoad without a log line or a tracking call.
                        when (error) {
                            is GenericAdLoadError -> {
                                logger.error("Native ad ${nativePlacement.adUnitId} failed to load by AATKit in ${requestTimeInMillis}ms")
                                advertisingTracker.trackNativeAdGenericError(requestTimeInMillis)
                            }
                            is NoFillAdError -> {
                                logger.error("Native ad ${nativePlacement.adUnitId} load by AATKit resulted in a no-fill in ${requestTimeInMillis}ms")
                                advertisingTracker.trackNativeAdNoFillError(requestTimeInMillis)
                            }
                        }
                    }
                )
            )
            startTimestamp = System.currentTimeMillis()
            placementInfo.reload()
        }
    }

    /**
     * Turns AATKit's callbacks into the two timed results; each path records the end time as soon
     * as AATKit calls back, before any view is built, so view binding is not counted in the
     * request time.
     */
    private fun createPlacementListener(
        @LayoutRes nativeAdContentLayoutId: Int,
        onSuccessfulLoad: (NativeAd, Long) -> Unit,
        onFailedLoad: (AdLoadError, Long) -> Unit
    ): NativePlacementListener = object : NativePlacementListener {

        override fun onHaveAd(aatKitPlacement: Placement) {
            val endTimestamp = System.currentTimeMillis()
            logger.debug("Ad with placement name ${aatKitPlacement.name} has successfully loaded.")
            // A placement of any other type reports neither success nor failure, so neither of the
            // caller's callbacks fires for it.
            if (aatKitPlacement is NativeAdPlacement) {
                // An onHaveAd call without an ad is treated as a no-fill, the same as onNoAd.
                if (aatKitPlacement.hasAd()) {
                    buildNativeAdView(
                        aatKitPlacement,
                        nativeAdContentLayoutId,
                        { ad -> onSuccessfulLoad(ad, endTimestamp) },
                        { error -> onFailedLoad(error, endTimestamp) }
                    )
                } else {
                    logger.debug("Empty ad has been loaded for placement with name ${aatKitPlacement.name}")
                    onFailedLoad(NoFillAdError, endTimestamp)
                }
            } else {
                logger.debug("Placement with name ${aatKitPlacement.name} has been loaded but it's not a NativeAdPlacement.")
            }
        }

        // This callback and onResumeAfterAd only log and have no effect on the load result.
        override fun onPauseForAd(aatKitPlacement: Placement) {
            logger.debug("Ad with placement name ${aatKitPlacement.name} has went full screen. Pausing the app.")
        }

        override fun onNoAd(aatKitPlacement: Placement) {
            val endTimestamp = System.currentTimeMillis()
            logger.debug("Failed to load ad from placement with name ${aatKitPlacement.name}")
            onFailedLoad(NoFillAdError, endTimestamp)
        }

        override fun onResumeAfterAd(aatKitPlacement: Placement) {
            logger.debug("Ad came back from full screen. Resuming the app.")
        }
    }

    /**
     * Checks the loaded data in order: missing data and expired data each end as a
     * GenericAdLoadError with a message, and only usable data gets a bound view, which is wrapped
     * together with the data and the placement in an AATKitNativeAd.
     */
    private fun buildNativeAdView(
        aatKitNativeAdPlacement: NativeAdPlacement,
        @LayoutRes nativeAdContentLayoutId: Int,
        onSuccessfulLoad: (NativeAd) -> Unit,
        onFailedLoad: (AdLoadError) -> Unit
    ) {
        val nativeAdData = aatKitNativeAdPlacement.nativeAd
        if (nativeAdData == null) {
            onFailedLoad(GenericAdLoadError("No native ad data present."))
        } else if (nativeAdData.isExpired()) {
            onFailedLoad(GenericAdLoadError("Expired native ad."))
        } else {
            val model = AATKitNativeAd(
                nativeAdData,
                aatKitNativeAdPlacement,
                bindNativeAd(nativeAdContentLayoutId, nativeAdData)
            )
            onSuccessfulLoad(model)
        }
    }

    /**
     * Binds data from Google networks; every lookup may return null when the layout lacks that id,
     * so each view is filled only when both the view and its data value exist.
     */
    private fun bindGoogleNativeAd(
        @LayoutRes adContentLayoutId: Int,
        nativeAdData: NativeAdData
    ): ViewGroup {
        val googleNativeAdView = NativeAdView(context)
        // attachToRoot is true, so the inflated layout becomes a child of the NativeAdView that is
        // returned.
        layoutInflater.inflate(adContentLayoutId, googleNativeAdView, true)

        val adContentView = googleNativeAdView.findViewById<View>(R.id.nativeAdContainer)
        val adHeadline = googleNativeAdView.findViewById<TextView>(R.id.adHeadline)
        val adBody = googleNativeAdView.findViewById<TextView>(R.id.adBody)
        val advertiser = googleNativeAdView.findViewById<TextView>(R.id.advertiser)
        val adCallToAction = googleNativeAdView.findViewById<TextView>(R.id.itemStatus)
        val adIcon = googleNativeAdView.findViewById<ImageView>(R.id.adIcon)
        val adCardView = googleNativeAdView.findViewById<CardView>(R.id.adMediaCardView)
        // When the layout has the media card, its children are replaced by a MediaView that fills
        // it; without the card, adMedia stays null.
        val adMedia = adCardView?.run {
            MediaView(this@AATKitNativeAdLoadingStrategy.context).apply {
                setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                adCardView.run {
                    removeAllViews()
                    addView(this@apply, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                }
            }
        }

        nativeAdData.title?.let { title -> adHeadline?.let { adHeadline.text = title } }
        nativeAdData.description?.let { desc -> adBody?.let { adBody.text = desc } }
        nativeAdData.advertiser?.let { adv -> advertiser?.let { advertiser.text = adv } }
        nativeAdData.callToAction?.let { cta -> adCallToAction?.let { adCallToAction.text = cta } }
        // Coil loads the icon asynchronously; visibility is set only when iconUrl is non-null,
        // hiding the icon for an empty string, and is left as the layout defines it when there is
        // no URL.
        nativeAdData.iconUrl?.let { iconUrl ->
            adIcon?.let { icon ->
                Coil.imageLoader(icon.context)
                    .enqueue(
                        ImageRequest.Builder(icon.context)
                            .data(iconUrl)
                            .target(icon)
                            .build()
                    )
            }
            adIcon?.run { visibility = if (iconUrl.isNotNullNorEmpty()) VISIBLE else GONE }
        }

        // The container is made visible whatever its initial state in the layout.
        adContentView?.visibility = VISIBLE

        // Registers each asset view, null ones included, with Google's NativeAdView before the
        // same views are handed to AATKit through attachToLayout; no image URL is loaded on this
        // path, and media goes only to the MediaView.
        googleNativeAdView.apply {
            headlineView = adHeadline
            mediaView = adMedia
            bodyView = adBody
            advertiserView = advertiser
            callToActionView = adCallToAction
            iconView = adIcon

            nativeAdData.attachToLayout(googleNativeAdView, adMedia, adIcon, adCallToAction)
        }

        return googleNativeAdView
    }

    /**
     * Binds data from all other networks; the layout is inflated with a temporary FrameLayout as
     * parent but not attached to it, so the root's layout params are resolved while the returned
     * root stays detached.
     */
    private fun bindOtherNetworksNativeAd(
        @LayoutRes adContentLayoutId: Int,
        nativeAdData: NativeAdData
    ): ViewGroup {
        val adContentView = layoutInflater.inflate(adContentLayoutId, FrameLayout(context), false)

        val adContent = adContentView.findViewById<View>(R.id.nativeAdContainer)
        val adHeadline = adContentView.findViewById<TextView>(R.id.adHeadline)
        val adBody = adContentView.findViewById<TextView>(R.id.adBody)
        val advertiser = adContentView.findViewById<TextView>(R.id.advertiser)
        val adCallToAction = adContentView.findViewById<TextView>(R.id.itemStatus)
        val adIcon = adContentView.findViewById<ImageView>(R.id.adIcon)
        val adCardView = adContentView.findViewById<CardView>(R.id.adMediaCardView)
        // On this path the media slot is a plain ImageView, which Coil fills from imageUrl below.
        val adMedia = adCardView?.run {
            ImageView(this@AATKitNativeAdLoadingStrategy.context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                adjustViewBounds = true

                adCardView.run {
                    removeAllViews()
                    addView(this@apply, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                }
            }
        }

        nativeAdData.title?.let { title -> adHeadline?.let { adHeadline.text = title } }
        nativeAdData.description?.let { desc -> adBody?.let { adBody.text = desc } }
        nativeAdData.advertiser?.let { adv -> advertiser?.let { advertiser.text = adv } }
        nativeAdData.callToAction?.let { cta -> adCallToAction?.let { adCallToAction.text = cta } }
        nativeAdData.imageUrl?.let { imageUrl ->
            adMedia?.let { media ->
                Coil.imageLoader(media.context)
                    .enqueue(
                        ImageRequest.Builder(media.context)
                            .data(imageUrl)
                            .target(media)
                            .build()
                    )
            }
        }
        nativeAdData.iconUrl?.let { iconUrl ->
            adIcon?.let { icon ->
                Coil.imageLoader(icon.context)
                    .enqueue(
                        ImageRequest.Builder(icon.context)
                            .data(iconUrl)
                            .target(icon)
                            .build()
                    )
            }
            adIcon?.run { visibility = if (iconUrl.isNotNullNorEmpty()) VISIBLE else GONE }
        }

        adContent?.visibility = VISIBLE

        // The cast requires the layout's root to be a ViewGroup; a root of any other View type
        // throws ClassCastException here.
        return (adContentView as ViewGroup).apply {
            nativeAdData.attachToLayout(this, adMedia, adIcon, adCallToAction)
        }
    }

    private fun bindNativeAd(@LayoutRes adContentLayoutId: Int, nativeAdData: NativeAdData): ViewGroup {
        // AdMob and DFP data goes through the NativeAdView path, and every other AdNetwork value
        // takes the generic path.
        return when (nativeAdData.network) {
            AdNetwork.ADMOB,
            AdNetwork.DFP -> bindGoogleNativeAd(adContentLayoutId, nativeAdData)
            else -> bindOtherNetworksNativeAd(adContentLayoutId, nativeAdData)
        }
    }
}
