/*
 * Declares a banner placement that reloads automatically and takes listeners and targeting, but
 * exposes no placement view or default image.
 */
package com.taltator.addapptr

interface AutoLoadMultiSizeBannerPlacement : Placement {
    var listener: AutoLoadMultiSizeBannerPlacementListener?
    var targetingInfo: Map<String, List<String>>?
    var contentTargetingUrl: String?
    var impressionListener: ImpressionListener?
    fun startAutoReload()
    fun stopAutoReload()
    var statisticsListener: AATKit.StatisticsListener?
}
