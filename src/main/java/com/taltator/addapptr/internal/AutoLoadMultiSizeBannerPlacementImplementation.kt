/*
 * Handles auto-loading for placements that accept several banner sizes. presentAd does nothing
 * here, and each loaded view goes to the listener instead, so the caller must add that view to its
 * own layout.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.AutoLoadMultiSizeBannerPlacement
import com.taltator.addapptr.AutoLoadMultiSizeBannerPlacementListener
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.Placement

/**
 * Implementation of [AutoLoadMultiSizeBannerPlacement]
 */
internal class AutoLoadMultiSizeBannerPlacementImplementation(
  name: String,
) : AutoLoadBanner(name, BannerSize.MultipleSizes), AutoLoadMultiSizeBannerPlacement {

  override var listener: AutoLoadMultiSizeBannerPlacementListener? = null
    set(value) {
      // The base class uses the same object for display and no-ad callbacks, while the backing
      // field keeps it for delivering the have-ad callback with the view.
      displayListener = value
      noAdListener = value
      field = value
    }

  override fun presentAd(bannerView: BannerPlacementLayout) {
    /* no-op */
  }

  override fun notifyListenerWithSuccessfulLoad(
    placement: Placement,
    adView: BannerPlacementLayout
  ) {
    listener?.onHaveAdWithBannerView(this, adView)
  }

  override val name: String
    get() = placementName
}
