/*
 * Routes a native ad load to the strategy for the placement's concrete type, passing the layout id
 * and both callbacks through unchanged.
 */
package ch.tutti.advertising.loader.native_

import ch.tutti.advertising.ad.NativeAd
import ch.tutti.advertising.error.AdLoadError
import ch.tutti.advertising.loader.native_.strategy.NativeAdLoadingStrategy
import ch.tutti.advertising.placement.AATKitNativePlacement
import ch.tutti.advertising.placement.NativePlacement
import ch.tutti.core.extensions.exhaustive

class NativeAdLoaderImpl(
    private val aatkitNativeAdLoadingStrategy: NativeAdLoadingStrategy<AATKitNativePlacement>
) : NativeAdLoader {

    override operator fun invoke(
        nativePlacement: NativePlacement,
        nativeAdContentLayoutId: Int,
        onSuccessfulLoad: (NativeAd) -> Unit,
        onFailedLoad: (AdLoadError) -> Unit
    ) {
        // Because this when is used as an expression, the compiler accepts it only if every
        // NativePlacement subtype has a branch, so a new placement type needs its own strategy
        // here.
        return when (nativePlacement) {
            is AATKitNativePlacement -> {
                aatkitNativeAdLoadingStrategy(
                    nativePlacement,
                    nativeAdContentLayoutId,
                    onSuccessfulLoad,
                    onFailedLoad
                )
            }
        }.exhaustive
    }
}
