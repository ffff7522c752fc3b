/*
 * Callable contract that takes a native placement and returns nothing.
 */
package ch.tutti.advertising.loader.native_.strategy

import ch.tutti.advertising.placement.NativePlacement

interface NativeAdSpaceCounterStrategy<T : NativePlacement> {
    operator fun invoke(nativePlacement: T)
}
