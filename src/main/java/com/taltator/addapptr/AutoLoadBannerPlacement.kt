/*
 * Declares a banner placement that reloads its ad automatically. Callers attach listeners and
 * targeting, start or stop reloading, and can set a default image from a bitmap or a resource id.
 */
package com.taltator.addapptr

import android.graphics.Bitmap
import android.view.View

interface AutoLoadBannerPlacement : Placement {
    val placementView: View?

    var listener: AutoLoadBannerPlacementListener?

    var targetingInfo: Map<String, List<String>>?

    var contentTargetingUrl: String?

    var impressionListener: ImpressionListener?

    fun startAutoReload()

    fun stopAutoReload()

    fun hasAd(): Boolean

    fun setDefaultImage(image: Bitmap?)

    fun setDefaultImage(resId: Int)

    var statisticsListener: AATKit.StatisticsListener?

    fun setContentGravity(gravity: Int)
}
