package com.taltator.addapptr

/** A banner placement for feeds: each [requestAd] gives one banner layout or an error. */
interface InfeedBannerPlacement : Placement {
    var impressionListener: ImpressionListener?
    var statisticsListener: AATKit.StatisticsListener?
    fun setListener(listener: InfeedBannerPlacementListener?)
    fun countAdSpace()
    fun requestAd(request: BannerRequest, completionListener: BannerRequestCompletionListener)
    fun cancel(request: BannerRequest)
}
