package com.taltator.addapptr

import com.taltator.addapptr.ad.NativeAdData

/** A placement for native ads: [reload] loads one; the listener tells the outcome. */
interface NativeAdPlacement : Placement {
    fun setTargetingInfo(targetingInfo: Map<String, List<String>>?)
    fun setContentTargetingUrl(contentTargetingUrl: String?)
    fun setListener(listener: NativePlacementListener?)
    fun reload(): Boolean
    fun countAdSpace()
    fun hasAd(): Boolean
    val nativeAd: NativeAdData?
    var impressionListener: ImpressionListener?
    var statisticsListener: AATKit.StatisticsListener?
}
