/*
 * Wraps an AATKit banner layout as a BannerAd; destroying it destroys that layout.
 */
package ch.tutti.advertising.ad

import com.taltator.addapptr.BannerPlacementLayout

class AATKitBannerAd(override val view: BannerPlacementLayout) : BannerAd {
    override fun destroy() = view.destroy()
}
