package com.taltator.addapptr

import android.content.Context
import android.widget.FrameLayout
import com.taltator.addapptr.internal.AdExpirationListener
import com.taltator.addapptr.internal.ad.BannerAd

/** The view of one loaded banner. [destroy] releases the network's ad. */
class BannerPlacementLayout internal constructor(context: Context, private val ad: BannerAd?) : FrameLayout(context) {
    internal var expirationListener: AdExpirationListener? = null

    init {
        ad?.getBannerView()?.let { addView(it) }
    }

    internal fun onAdExpired() {
        expirationListener?.onAdExpired()
    }

    fun destroy() {
        removeAllViews()
        ad?.unload()
    }
}
