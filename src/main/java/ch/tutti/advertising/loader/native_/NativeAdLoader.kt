/*
 * Declares the entry point for loading a native ad into a given content layout, with the result
 * reported through a success callback or a failure callback.
 */
package ch.tutti.advertising.loader.native_

import androidx.annotation.LayoutRes
import ch.tutti.advertising.ad.NativeAd
import ch.tutti.advertising.error.AdLoadError
import ch.tutti.advertising.placement.NativePlacement

interface NativeAdLoader {
    operator fun invoke(
        placement: NativePlacement,
        @LayoutRes nativeAdContentLayoutId: Int,
        onSuccessfulLoad: (NativeAd) -> Unit,
        onFailedLoad: (AdLoadError) -> Unit
    )
}
