package com.taltator.addapptr.internal.ad;

import androidx.annotation.RestrictTo;

/** A network's fullscreen (interstitial) ad, shown over the app. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public abstract class FullscreenAd extends Ad<FullscreenAd> {
}
