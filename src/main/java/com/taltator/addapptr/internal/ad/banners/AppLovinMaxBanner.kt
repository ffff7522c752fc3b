package com.taltator.addapptr.internal.ad.banners

import androidx.annotation.RestrictTo

/** The AppLovin MAX banner adapter; the MAX native ad names it as its log tag (no banner of this build uses it). */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
internal class AppLovinMaxBanner
