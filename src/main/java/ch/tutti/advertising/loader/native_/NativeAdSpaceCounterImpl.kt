/*
 * Routes an ad space count to the strategy for the placement's concrete type.
 */
package ch.tutti.advertising.loader.native_

import ch.tutti.advertising.loader.native_.strategy.NativeAdSpaceCounterStrategy
import ch.tutti.advertising.placement.AATKitNativePlacement
import ch.tutti.advertising.placement.NativePlacement
import ch.tutti.core.extensions.exhaustive

class NativeAdSpaceCounterImpl(
    private val aatKitNativeAdSpaceCounterStrategy: NativeAdSpaceCounterStrategy<AATKitNativePlacement>
) : NativeAdSpaceCounter {

    override operator fun invoke(
        nativePlacement: NativePlacement
    ) {
        // Because it is used as an expression, this when must cover every NativePlacement subtype
        // or it will not compile.
        return when (nativePlacement) {
            is AATKitNativePlacement -> aatKitNativeAdSpaceCounterStrategy(
                nativePlacement
            )
        }.exhaustive
    }
}
