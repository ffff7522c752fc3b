package com.taltator.addapptr.internal

import com.taltator.addapptr.AdType

/** A fullscreen (interstitial) placement; the debug screen shows its last shown network. */
internal abstract class FullscreenPlacementImplementation(name: String) : PlacementImplementation(name, AdType.FULLSCREEN) {
    var lastShownAdName: String? = null
        protected set
}

/** A sticky banner placement of a fixed size. */
internal abstract class ClassicBannerPlacementAbstract(name: String, val size: com.taltator.addapptr.BannerSize) :
    PlacementImplementation(name, AdType.BANNER)
