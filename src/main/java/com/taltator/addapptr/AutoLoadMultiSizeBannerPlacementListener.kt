package com.taltator.addapptr

/**
 * Also receives the display and no-ad callbacks through the inherited interfaces.
 */
interface AutoLoadMultiSizeBannerPlacementListener : AdDisplayListener, NoAdListener {
    /**
     * If placement has ad to show, this method should decide when to display it.
     * Always remember to call addView for given bannerView, and removeView when ad is no longer needed.
     *
     * @param placement The placement which has called this method.
     * @param bannerView validly initiated bannerView which should be added to views hierarchy.
     */
    fun onHaveAdWithBannerView(placement: Placement, bannerView: BannerPlacementLayout)
}
