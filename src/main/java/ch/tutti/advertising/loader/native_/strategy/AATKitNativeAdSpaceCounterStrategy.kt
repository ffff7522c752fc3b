/*
 * Reports an ad space for a native placement to AATKit without requesting an ad: the AATKit
 * placement is created, the custom targeting is applied, and countAdSpace is called.
 */
package ch.tutti.advertising.loader.native_.strategy

import ch.tutti.advertising.placement.AATKitNativePlacement
import ch.tutti.core.logging.createLogger
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.NativeAdPlacement

class AATKitNativeAdSpaceCounterStrategy : NativeAdSpaceCounterStrategy<AATKitNativePlacement> {

    private val logger by lazy {
        createLogger()
    }

    override fun invoke(
        nativePlacement: AATKitNativePlacement
    ) {
        val nativeAdPlacementInfo = AATKit.createNativeAdPlacement(nativePlacement.adUnitId, true)
        // When AATKit cannot create the placement, the failure is only logged and nothing is
        // counted.
        if (nativeAdPlacementInfo == null) {
            logger.error("Native ad ${nativePlacement.adUnitId} failed to create by AATKit")
            return
        }

        logger.debug("Native ad ${nativePlacement.adUnitId} counts ad space")
        nativeAdPlacementInfo.apply {
            setTargetingInfo(nativePlacement.customTargeting)
        }.countAdSpace()
    }
}
