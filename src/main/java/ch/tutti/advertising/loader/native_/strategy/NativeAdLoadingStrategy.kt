/*
 * Callable contract that loads a native ad for a placement and content layout, delivering a
 * NativeAd or an AdLoadError through callbacks.
 */
package ch.tutti.advertising.loader.native_.strategy

import androidx.annotation.LayoutRes
import ch.tutti.advertising.ad.NativeAd
import ch.tutti.advertising.error.AdLoadError
import ch.tutti.advertising.placement.NativePlacement

/**
 * Contravariant in T, so a strategy for any NativePlacement fits where a subtype is expected.
 */
interface NativeAdLoadingStrategy<in T : NativePlacement> {
    operator fun invoke(
        nativePlacement: T,
        @LayoutRes nativeAdContentLayoutId: Int,
        onSuccessfulLoad: (NativeAd) -> Unit,
        onFailedLoad: (AdLoadError) -> Unit,
    )
}
