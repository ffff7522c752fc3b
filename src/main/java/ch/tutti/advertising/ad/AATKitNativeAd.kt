/*
 * Wraps AATKit native ad data with the view it fills. Destroying it only detaches the data from
 * its layout and leaves the placement untouched.
 */
package ch.tutti.advertising.ad

import android.view.ViewGroup
import com.taltator.addapptr.NativeAdPlacement
import com.taltator.addapptr.ad.NativeAdData

data class AATKitNativeAd(
    private val nativeAdData: NativeAdData,
    private val nativeAdPlacement: NativeAdPlacement,
    override val view: ViewGroup
) : NativeAd {
    override fun destroy() {
        nativeAdData.detachFromLayout()
    }
}
