/*
 * Declares the entry point for counting an ad space for a native placement.
 */
package ch.tutti.advertising.loader.native_

import ch.tutti.advertising.placement.NativePlacement

interface NativeAdSpaceCounter {
    operator fun invoke(
        nativePlacement: NativePlacement
    )
}
